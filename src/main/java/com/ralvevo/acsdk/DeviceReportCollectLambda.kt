/*
 * Runs three device-info collections at once on the IO dispatcher, waits for all of them, and
 * writes their results into the shared report builder as key/value entries separated by control
 * characters. Alongside, it adds a "key-durationMic" timing string to lines for each collector and
 * each method result. The lines list is itself written last under A193, so every timing, including
 * the A003 total, must be added before that step.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class DeviceReportCollectLambda(
    private val reportBuilder: StringBuilder,
    private val lines: MutableList<String>,
    private val source: com.ralvevo.acsdk.DeviceInfoCollector
) {
    suspend fun invoke(scope: CoroutineScope) {
        val netWorkConfigDeferred = scope.async(Dispatchers.IO) {
            com.ralvevo.acsdk.NetworkTypeTimingLambda(source).invoke(scope = this)
        }
        val utDeferred = scope.async(Dispatchers.IO) {
            com.ralvevo.acsdk.fetchTimedSupervisor(source)
        }
        val utcDeferred = scope.async(Dispatchers.IO) {
            com.ralvevo.acsdk.timedSupervisorScope(source)
        }
        // startAt is taken after the tasks are launched, so endAt covers waiting for all three
        // plus formatting the network map.
        val startAt = System.nanoTime()
        val netWorkConfigResult = netWorkConfigDeferred.await()
        val utResult = utDeferred.await()
        val utcResult = utcDeferred.await()
        // A failed or non-map network result becomes an empty map, so the A205 entry is still
        // written.
        val networkConditionMap = netWorkConfigResult.result.getOrNull() as? Map<*, *> ?: emptyMap<Any?, Any?>()
        val networkConfigStr = networkConditionMap.toMutableMap().mapEntriesToString()
        val endAt = ElapsedTimeUtils.elapsedSince(startAt, TimeUnit.NANOSECONDS)
        // Both of these results hold maps whose keys are cast to DeviceInfoKey, and each value is
        // sanitized before appending.
        listOf(netWorkConfigResult, utResult).forEach {
            lines.add("${it.key}-${it.durationMic}")
            (it.result.getOrNull() as? Map<*, *>)?.forEach { (key, value) ->
                reportBuilder.append("${(key as DeviceInfoKey).key}${'\u001C'}${value.sanitize()}${'\u001D'}")
            }
        }
        lines.add("${utcResult.key}-${utcResult.durationMic}")
        (utcResult.result.getOrNull() as? Iterable<*>)?.filterIsInstance<MethodResult>()?.forEach {
            // Each MethodResult adds both a timing line and an entry, and a null result is written
            // as an empty string.
            lines.add("${it.key}-${it.durationMic}")
            reportBuilder.append("${it.key}${'\u001C'}${(it.result.getOrNull() ?: "").sanitize()}${'\u001D'}")
        }
        reportBuilder.append("${DeviceInfoKey.A205.key}${'\u001C'}${networkConfigStr}${'\u001D'}")
        lines.add("${DeviceInfoKey.A003}-${endAt}")
        // The list is rendered with List.toString, for example "[k1-12, k2-30]".
        reportBuilder.append("${DeviceInfoKey.A193.key}${'\u001C'}${lines}${'\u001D'}")
    }
}
