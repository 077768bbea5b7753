/*
 * Times how long it takes to get the device serial from BootInfo. While the cache TTL from
 * AcsdkCache has not passed, the serial is served from KeyValueStore under "ac_sn_sd". The serial
 * (or any exception) is returned in a MethodResult tagged "a55" together with the elapsed time.
 * The timestamp key is renewed as soon as expiry is detected, before the new serial is read.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

internal class SerialNumberCoroutine(private val callback: DeviceInfoCollector) : suspend (CoroutineScope) -> MethodResult {
    override suspend fun invoke(scope: CoroutineScope): MethodResult {
        val start = System.nanoTime()
        val value = runCatching {
            val cacheTtlMillis = AcsdkCache.cacheTtlMillis
            val cacheIssueName = "ac_sn_sd"
            val cacheTimeName = cacheIssueName + "_ts"
            val now = System.currentTimeMillis()
            val cachedAt = KeyValueStore.getLong(cacheTimeName)
            // The cached value is reused until its timestamp is older than the TTL
            val cacheExpired = (now - cachedAt) > cacheTtlMillis
            val cachedValue = when {
                cacheExpired -> {
                    // Writing the time first means a failure in BootInfo.serial still starts a new
                    // TTL period, during which getString supplies whatever was stored last.
                    KeyValueStore.putValue(cacheTimeName, now)
                    null
                }
                else -> KeyValueStore.getString(cacheIssueName)
            }
            when (cachedValue) {
                // The fresh serial replaces the cached one and is returned as the block's value.
                null -> BootInfo.serial.also {
                    KeyValueStore.putValue(cacheIssueName, it)
                }
                else -> cachedValue
            }
        }
        val durationMic = ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS)
        return MethodResult(value, durationMic, "a55")
    }
}
