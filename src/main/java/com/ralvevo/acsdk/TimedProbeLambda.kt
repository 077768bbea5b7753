/*
 * Times a display metrics read and packages the outcome and duration under key "a41".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal suspend fun timedProbe(): MethodResult {
    val startNanos = System.nanoTime()
    // runCatching keeps a failure as the result rather than throwing.
    val result = runCatching { BootInfo.getDisplayMetrics() }
    val durationMic = ElapsedTimeUtils.elapsedSince(startNanos, TimeUnit.NANOSECONDS)
    return MethodResult(result, durationMic, "a41")
}
