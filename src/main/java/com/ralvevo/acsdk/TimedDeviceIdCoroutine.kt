package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

internal class TimedDeviceIdCoroutine : suspend CoroutineScope.() -> MethodResult<String?> {
    override suspend fun invoke(scope: CoroutineScope): MethodResult<String?> {
        // Timing starts before the lookup so the reported duration includes any failure path.
        val start = Clock.nowNanos
        val value = runCatching {
            // Prefixing with an empty string turns a null result into the text "null" instead of a
            // null value.
            return@runCatching "" + RootChecker.getInfo()
        }
        val durationMic: Clock.Duration = start.elapsedSince(TimeUnit.NANOSECONDS)
        return MethodResult(value, durationMic, "a113")
    }
}
