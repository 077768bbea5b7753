/*
 * Reads Android system properties through reflection on android.os.SystemProperties. The caller's
 * default is returned when the class is absent, the call throws or the result is not a String.
 */
package com.ralvevo.acsdk

internal object SystemPropertiesReader {
    /**
     * Resolved once on first use; null makes every lookup fall back to the default.
     */
    private val systemPropertiesClass: Class<*>? by lazy { loadSystemPropertiesClass() }

    fun getSystemProperty(key: String, defaultValue: String): String {
        val result = runCatching {
            // The get(String, String) method is looked up again on each call.
            val method = systemPropertiesClass?.getMethod("get", String::class.java, String::class.java)
            return@runCatching method?.invoke(null, key, defaultValue) as? String
        }
            .onFailure { ThrowableLogger.recordThrowable(it) }
        return result.getOrNull() ?: defaultValue
    }

    fun loadSystemPropertiesClass(): Class<*>? {
        return runCatching { Class.forName("android.os.SystemProperties") }.getOrNull()
    }
}
