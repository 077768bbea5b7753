/*
 * Times BootInfo.getBatteryInfo in nanoseconds and wraps its outcome, the elapsed time and the a35
 * tag in a MethodResult.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

/** a35: 计时执行采集并封装结果 */
internal object TimedProbeCoroutine {
    fun run(): MethodResult {
        val start = System.nanoTime()
        val result = runCatching { BootInfo.getBatteryInfo() }
        return MethodResult(result, ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS), "a35")
    }
}
