/*
 * Wraps each timed network-type value in a map keyed A34 and returns it with the measured duration
 * under the a205 key.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope

/** The network conditions of the report (A205): the timed network type, as a keyed map. */
internal class NetworkTypeTimingLambda(private val source: DeviceInfoCollector) {
    suspend fun invoke(scope: CoroutineScope): MethodResult {
        val timed = retrieveTimed()
        return MethodResult(timed.result.map { mapOf(DeviceInfoKey.A34 to it) }, timed.durationMic, DeviceInfoKey.A205.key)
    }
}
