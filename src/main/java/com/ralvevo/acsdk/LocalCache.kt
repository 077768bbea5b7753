/*
 * A small time-limited cache over KeyValueStore with separate value and timestamp keys. Only get
 * checks the age, and put stores the value without touching the timestamp.
 */
package com.ralvevo.acsdk

/**
 * Values kept in the key-value store for [AcsdkCache.cacheTtlMillis]. A read after that time
 * restarts the period and gives null, so the caller collects the value again and puts it.
 */
internal object LocalCache {
    fun get(key: String, tsKey: String): String? {
        val now = System.currentTimeMillis()
        // With a stored time of 1000 and a limit of 60000, a read at 62000 sees 61000 > 60000,
        // stores 62000 and returns null.
        return if (now - KeyValueStore.getLong(tsKey) > AcsdkCache.cacheTtlMillis) {
            KeyValueStore.putValue(tsKey, now)
            null
        } else {
            KeyValueStore.getString(key)
        }
    }

    fun put(key: String, value: String) = KeyValueStore.putValue(key, value)
}
