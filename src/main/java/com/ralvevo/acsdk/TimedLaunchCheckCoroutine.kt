/*
 * Times BootInfo.getProxyInfo in nanoseconds and wraps its outcome, the elapsed time and the a107
 * tag in a MethodResult.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

/** a107: 计时执行采集并封装结果 */
internal object TimedLaunchCheckCoroutine {
    fun run(): MethodResult {
        val start = System.nanoTime()
        val result = runCatching { BootInfo.getProxyInfo() }
        return MethodResult(result, ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS), "a107")
    }
}
