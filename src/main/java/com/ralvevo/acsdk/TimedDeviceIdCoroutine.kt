/*
 * Times a call to RootChecker.getInfo and returns its text, or the exception it throws, in a
 * MethodResult tagged "a113".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

internal class TimedDeviceIdCoroutine : suspend (CoroutineScope) -> MethodResult {
    override suspend fun invoke(scope: CoroutineScope): MethodResult {
        val start = System.nanoTime()
        val value = runCatching {
            // The string concatenation turns a null result into the text "null".
            return@runCatching "" + RootChecker.getInfo()
        }
        val durationMic = ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS)
        return MethodResult(value, durationMic, "a113")
    }
}
