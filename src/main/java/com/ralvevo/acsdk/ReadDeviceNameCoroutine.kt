/*
 * Reads the device name through a cached key-value entry with an expiry, times the whole lookup,
 * and returns the outcome in a TimedResult tagged "a57", with any exception captured instead of
 * thrown.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

internal class ReadDeviceNameCoroutine(private val collector: DeviceInfoCollector) : suspend (CoroutineScope) -> TimedResult {
    override suspend fun invoke(scope: CoroutineScope): TimedResult {
        val nanoTime = System.nanoTime()
        val result = runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            var name: String? = null
            // The cached name is reused until its timestamp is older than the configured interval.
            if (currentTimeMillis - "ac_device_name_ts".getLongValue() > AcsdkCache.cacheTtlMillis) {
                "ac_device_name_ts".putValue(currentTimeMillis)
            } else {
                name = "ac_device_name".getStringValue()
            }
            // Reached when the interval expired or no name was cached; the fresh name is written
            // back so calls within the next interval reuse it.
            if (name == null) {
                name = BootInfo.getDeviceName()
                "ac_device_name".putValue(name)
            }
            name
        }
        return TimedResult(result, ElapsedTimeUtils.elapsedSince(nanoTime, TimeUnit.NANOSECONDS), "a57")
    }
}
