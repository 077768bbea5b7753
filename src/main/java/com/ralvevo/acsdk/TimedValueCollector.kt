/*
 * Reads BootInfo's screen-off timeout and returns it in a MethodResult, with code a58 and the
 * elapsed time.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal class TimedValueCollector(
) {
    fun collect(): MethodResult {
        val started = System.nanoTime()
        val code = "a58"
        // Exceptions are captured in the Result, not thrown.
        val value = runCatching { BootInfo.getScreenOffTimeout() }
        return MethodResult(value, ElapsedTimeUtils.elapsedSince(started, TimeUnit.NANOSECONDS), code)
    }
}
