/*
 * Times how long it takes to get a string of enabled accessibility service ids. While the cache is
 * fresh, the string is served from KeyValueStore. The value (or the exception raised while getting
 * it), the elapsed time and the tag "a56" are wrapped in a MethodResult. The cache entry is a pair
 * of keys, the value key and the same key with "_ts" for the time it was written.
 */
package com.ralvevo.acsdk

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope

internal class AccessibilityIdCoroutine(private val callback: DeviceInfoCollector) : suspend (CoroutineScope) -> MethodResult {
    override suspend fun invoke(scope: CoroutineScope): MethodResult {
        val start = System.nanoTime()
        val value = runCatching {
            val cacheTtlMillis = AcsdkCache.cacheTtlMillis
            val cacheIssueName = "ac_a11y"
            val cacheTimeName = cacheIssueName + "_ts"
            val now = System.currentTimeMillis()
            val cachedAt = KeyValueStore.getLong(cacheTimeName)
            // The cached value is reused until its timestamp is older than the TTL
            val cacheExpired = (now - cachedAt) > cacheTtlMillis
            val cachedValue = when {
                cacheExpired -> {
                    // An expired entry only gets its timestamp renewed here; returning null sends
                    // control to the fresh lookup below, which then overwrites the stored string.
                    KeyValueStore.putValue(cacheTimeName, now)
                    null
                }
                else -> KeyValueStore.getString(cacheIssueName)
            }
            when (cachedValue) {
                // Also taken inside the TTL whenever getString yields null, so a missing string is
                // looked up and stored as well.
                null -> AccessibilityServiceUtil.getEnabledServiceIdsSafely().run {
                    KeyValueStore.putValue(cacheIssueName, this)
                    return@runCatching this
                }
                else -> cachedValue
            }
        }
        val durationMic = ElapsedTimeUtils.elapsedSince(start, TimeUnit.NANOSECONDS)
        return MethodResult(value, durationMic, "a56")
    }
}
