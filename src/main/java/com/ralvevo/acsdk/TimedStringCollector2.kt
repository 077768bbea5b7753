/*
 * Times getting the screen diagonal from BootInfo and turning it into a string, with any exception
 * kept in the Result, reported under tag "a210".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal suspend fun TimedStringCollector2(): MethodResult {
    DeviceInfoKey.A000
    val t0 = System.nanoTime()
    val res = runCatching { BootInfo.getScreenDiagonalInches().toString() }
    val elapsed = ElapsedTimeUtils.elapsedSince(t0, TimeUnit.NANOSECONDS)
    return MethodResult(res, elapsed, "a210")
}
