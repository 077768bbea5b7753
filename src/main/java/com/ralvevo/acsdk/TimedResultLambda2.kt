/*
 * Runs Xposed detection, keeps its string form or the thrown error, and records the elapsed time
 * under tag a114.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal fun timedResultLambda2(): TimedResult {
    val startNanos = System.nanoTime()
    val result = runCatching { XposedDetector.detectXposed().toString() }
    val duration = ElapsedTimeUtils.elapsedSince(startNanos, TimeUnit.NANOSECONDS)
    return TimedResult(result, duration, "a114")
}
