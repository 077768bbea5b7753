/*
 * Looks up the current process name through SdkCore's context and returns it in a MethodResult,
 * with code a219 and the elapsed time.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

internal class TimedContextStringCollector(
) {
    fun collect(): MethodResult {
        val started = System.nanoTime()
        val code = "a219"
        val value =
            runCatching { SdkCore.getContext()?.let { context -> ProcessNameResolver.getProcessName(context) }.orEmpty() }
        return MethodResult(value, ElapsedTimeUtils.elapsedSince(started, TimeUnit.NANOSECONDS), code)
    }
}
