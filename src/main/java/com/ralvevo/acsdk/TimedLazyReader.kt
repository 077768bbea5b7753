/*
 * Times the read of BootInfo's lazy aaid value, with any exception kept in the Result, and reports
 * both under tag "a111".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal suspend fun TimedLazyReader(): MethodResult {
    DeviceInfoKey.A000
    val t0 = System.nanoTime()
    val res = runCatching { BootInfo.aaidLazy.value }
    val elapsed = ElapsedTimeUtils.elapsedSince(t0, TimeUnit.NANOSECONDS)
    return MethodResult(res, elapsed, "a111")
}
