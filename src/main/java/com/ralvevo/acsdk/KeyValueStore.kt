/*
 * Wraps one multi-process MMKV instance behind typed getters, a putValue that picks the encode
 * overload by runtime type, and String key shortcuts. Every call goes through getDefaultMmkv,
 * which opens the instance lazily, caches it and reuses it. If opening fails, getters return their
 * defaults and putValue stores nothing.
 */
package com.ralvevo.acsdk

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap

internal object KeyValueStore {
    /**
     * Only the "default" key is used, and null is never stored in it.
     */
    private val instanceCache = ConcurrentHashMap<String, MMKV?>()
    private val lock = Any()

    @JvmStatic
    fun getInt(key: String, defValue: Int = 0): Int {
        return getDefaultMmkv()?.decodeInt(key, defValue) ?: defValue
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return getDefaultMmkv()?.decodeLong(key, 0L) ?: 0L
    }

    @JvmStatic
    fun getString(key: String, defValue: String = ""): String {
        return getDefaultMmkv()?.decodeString(key, defValue) ?: defValue
    }

    @JvmStatic
    fun putValue(key: String, value: Any?) {
        // Exceptions from encoding are caught and sent to recordThrowable. Open failures in
        // getDefaultMmkv go to reportThrowable instead.
        getDefaultMmkv()?.runCatching {
            when (value) {
                is String -> encode(key, value)
                is Int -> encode(key, value)
                is Boolean -> encode(key, value)
                is Float -> encode(key, value)
                is Long -> encode(key, value)
                is Double -> encode(key, value)
                is ByteArray -> encode(key, value)
                is Parcelable -> encode(key, value)
                // A null value deletes the key rather than storing anything. Any other unlisted
                // type is stored as its toString text.
                null -> removeValueForKey(key)
                else -> encode(key, value.toString())
            }
        }?.exceptionOrNull()?.let(ThrowableLogger::recordThrowable)
    }

    fun getDefaultMmkv(): MMKV? {
        // The lock-free read serves later calls. The second read under the lock stops concurrent
        // first callers from opening the instance twice.
        instanceCache["default"]?.let { return it }
        return synchronized(lock) {
            instanceCache["default"]
                ?: runCatching { MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null) }
                    .also { result -> result.exceptionOrNull()?.let(ThrowableLogger::reportThrowable) }
                    .getOrNull()
                    .also { mmkv ->
                        // ConcurrentHashMap rejects null values, so a failed open is not cached
                        if (mmkv != null) {
                            // If an entry already exists, that cached instance is returned instead
                            // of the newly opened one.
                            instanceCache.putIfAbsent("default", mmkv)?.let { return it }
                        }
                    }
        }
    }


}

/**
 * For example, "k".putValue(5) stores Int 5 under "k", and "k".putValue(null) removes it.
 */
internal fun String.putValue(value: Any?) = KeyValueStore.putValue(this, value)

internal fun String.getLongValue(): Long = KeyValueStore.getLong(this)

internal fun String.getStringValue(): String = KeyValueStore.getString(this)
