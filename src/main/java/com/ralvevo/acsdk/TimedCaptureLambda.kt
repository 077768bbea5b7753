package com.ralvevo.acsdk

import kotlin.time.Duration.Companion.nanoseconds

/**
 * The elapsed time covers only the volume read; a failure is kept in the result, not thrown.
 */
internal fun captureTimed(): MethodResult<*> {
    val startTime = System.nanoTime()
    val ret = runCatching {
        DeviceInfo.getVolumeLevels()
    }
    val duration = (System.nanoTime() - startTime).nanoseconds

    return MethodResult(ret,duration,"a37")
}
