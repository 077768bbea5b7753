/*
 * Times the collector's parallelFetchAll inside a supervisorScope. Any thrown exception is kept in
 * the Result, and the MethodResult carries it, the elapsed time and the A001 key.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.supervisorScope

suspend fun fetchTimedSupervisor(collector: DeviceInfoCollector): MethodResult = with(collector) {
    val methodName = DeviceInfoKey.A001.key
    val startTime = System.nanoTime()
    val supervisor = runCatching {
        supervisorScope {
            parallelFetchAll()
        }
    }
    val duration = ElapsedTimeUtils.elapsedSince(startTime, TimeUnit.NANOSECONDS)
    MethodResult(supervisor, duration, methodName)
}
