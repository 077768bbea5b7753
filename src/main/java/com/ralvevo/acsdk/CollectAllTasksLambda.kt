/*
 * Runs 21 probes concurrently as async children of one coroutineScope and returns their awaited
 * results as a set. Three of them receive the DeviceInfoCollector, and several are invoked with
 * the async child's own CoroutineScope as this.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun collectAllTasks(collector: DeviceInfoCollector): Set<Any?> = coroutineScope {
    // awaitAll fails as soon as any child throws, which cancels the remaining children. toSet
    // keeps the list order and collapses equal results into one entry.
    listOf(
        async { TimedProbeCoroutine.run() },
        async { captureTimed() },
        async { timedProbe() },
        async { fetchTimedSdkInfo() },
        async { SerialNumberCoroutine(collector)(this) },
        async { AccessibilityIdCoroutine(collector)(this) },
        async { ReadDeviceNameCoroutine(collector)(this) },
        async { TimedValueCollector().collect() },
        async { ElapsedTimedCall.run() },
        async { TimedCheckCoroutine.run() },
        async { TimedLaunchCheckCoroutine.run() },
        async { TimedLazyProbe() },
        async { TimedLazyReader() },
        async { TimedDeviceIdCoroutine()(this) },
        async { timedResultLambda2() },
        async { timedRootCheck() },
        async { TimedRetryCall.run() },
        async { ScreenSizeLambda()(this) },
        async { TimedStringCollector2() },
        async { TimedStringCollector().collect() },
        async { TimedContextStringCollector().collect() }
    ).awaitAll().toSet()
}
