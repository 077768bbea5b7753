/*
 * Reads BootInfo's VPN flag as text and returns it in a MethodResult, with code a212 and the
 * elapsed time.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal class TimedStringCollector(
) {
    fun collect(): MethodResult {
        val started = System.nanoTime()
        val code = "a212"
        // Exceptions are captured in the Result, not thrown.
        val value = runCatching { BootInfo.getVpnFlag().toString() }
        return MethodResult(value, ElapsedTimeUtils.elapsedSince(started, TimeUnit.NANOSECONDS), code)
    }
}
