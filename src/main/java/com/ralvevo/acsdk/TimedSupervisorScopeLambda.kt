/*
 * Runs collectAllTasks for a collector inside a supervisor scope and wraps the outcome, success or
 * thrown error, with the elapsed time in a TimedResult tagged with A002's key.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.supervisorScope

/**
 * 在 supervisorScope 中执行采集任务，并统计耗时
 */
internal suspend fun timedSupervisorScope(
    task: DeviceInfoCollector,
): TimedResult {
    val tag = DeviceInfoKey.A002
    val startTime = System.nanoTime()
    val result = runCatching {
        // In supervisorScope a failed child does not cancel its siblings.
        supervisorScope { collectAllTasks(task) }
    }
    val duration = ElapsedTimeUtils.elapsedSince(startTime, TimeUnit.NANOSECONDS)
    return TimedResult(result, duration, tag.key)
}
