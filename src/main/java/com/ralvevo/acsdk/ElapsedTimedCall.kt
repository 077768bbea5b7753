/*
 * Times the ADB-enabled lookup and packages its outcome, including any thrown exception, with the
 * elapsed time.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

object ElapsedTimedCall {
    suspend fun run(): MethodResult {
        val start = System.nanoTime()
        val result = runCatching { BootInfo.getAdbEnabled() }
        val elapsed = ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS)
        return MethodResult(result, elapsed, "a59")
    }
}
