/*
 * Times BootInfo.getBatteryStatus from System.nanoTime, keeping its result or exception, and
 * returns both with the label a44.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

suspend fun fetchTimedSdkInfo(): MethodResult = run {
    val startTime = System.nanoTime()
    val sdkInfo = runCatching { BootInfo.getBatteryStatus() }
    val duration = ElapsedTimeUtils.elapsedSince(startTime, TimeUnit.NANOSECONDS)
    MethodResult(sdkInfo, duration, "a44")
}
