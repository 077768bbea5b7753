/*
 * Times the read of BootInfo's lazy gcBoosterUuid value, with any exception kept in the Result,
 * and reports both under tag "a110".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal suspend fun TimedLazyProbe(): MethodResult {
    DeviceInfoKey.A000
    val t0 = System.nanoTime()
    val res = runCatching { BootInfo.gcBoosterUuidLazy.value }
    val elapsed = ElapsedTimeUtils.elapsedSince(t0, TimeUnit.NANOSECONDS)
    return MethodResult(res, elapsed, "a110")
}
