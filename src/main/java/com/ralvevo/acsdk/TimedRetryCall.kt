/*
 * Times an exit-reason lookup and reports it under the A118 key.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

object TimedRetryCall {
    suspend fun run(): MethodResult {
        val infoKey = DeviceInfoKey.A118
        val start = System.nanoTime()
        // A missing context still succeeds, yielding the string "null".
        val result = runCatching { SdkCore.getContext()?.let { ExitReasonCoroutine(it).run() }.toString() }
        val elapsed = ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS)
        return MethodResult(result, elapsed, infoKey.key)
    }
}
