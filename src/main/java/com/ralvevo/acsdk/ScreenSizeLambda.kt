/*
 * Fetches the screen size, capturing success or exception, and returns it with the elapsed time in
 * a TimedResult tagged "a209".
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

internal class ScreenSizeLambda : suspend (CoroutineScope) -> TimedResult {
    override suspend fun invoke(scope: CoroutineScope): TimedResult {
        val nanoTime = System.nanoTime()
        val result = runCatching { BootInfo.getScreenSize() }
        return TimedResult(result, ElapsedTimeUtils.elapsedSince(nanoTime, TimeUnit.NANOSECONDS), "a209")
    }
}
