/*
 * Reads the volume levels and times the call in nanoseconds. It returns the result or failure,
 * with that duration, tagged "a37".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal fun captureTimed(): MethodResult {
    val startTime = System.nanoTime()
    val ret = runCatching {
        BootInfo.getVolumeLevels()
    }
    val duration = ElapsedTimeUtils.elapsedSince(startTime, TimeUnit.NANOSECONDS)

    return MethodResult(ret,duration,"a37")
}
