/*
 * Reads the network type and times the call in nanoseconds. It returns the result or failure, with
 * that duration, tagged "a34".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal fun retrieveTimed(): MethodResult {
    val startTime = System.nanoTime()
    val ret = runCatching {
        NetworkTypes.getNetworkType()
    }
    val duration = ElapsedTimeUtils.elapsedSince(startTime, TimeUnit.NANOSECONDS)

    return MethodResult(ret,duration,"a34")
}
