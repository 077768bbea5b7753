package com.ralvevo.acsdk

import kotlin.time.Duration.Companion.nanoseconds

/**
 * The elapsed time covers only the network type read; a failure is kept in the result, not thrown.
 */
internal fun retrieveTimed(): MethodResult<String> {
    val startTime = System.nanoTime()
    val ret = runCatching {
        NetworkTypes.getNetworkType()
    }
    val duration = (System.nanoTime() - startTime).nanoseconds

    return MethodResult(ret,duration,"a34")
}
