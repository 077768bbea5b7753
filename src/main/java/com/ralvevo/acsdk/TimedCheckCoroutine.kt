/*
 * Times TimeFormatUtil.getTimezoneOffset in nanoseconds and wraps its outcome, the elapsed time
 * and the a69 tag in a MethodResult.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

/** a69: 计时执行采集并封装结果 */
internal object TimedCheckCoroutine {
    fun run(): MethodResult {
        val start = System.nanoTime()
        val result = runCatching { TimeFormatUtil.getTimezoneOffset() }
        return MethodResult(result, ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS), "a69")
    }
}
