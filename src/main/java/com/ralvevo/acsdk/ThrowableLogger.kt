/*
 * Records the SDK's own failures without ever throwing. recordThrowable keeps the encoded last
 * failure and logs it. reportThrowable also appends it to the reported trail. logThrowable only
 * logs. The top-level functions at the end all go to recordThrowable.
 */
package com.ralvevo.acsdk

import android.util.Log
import java.net.URLEncoder

/**
 * Keeps the SDK's own failures: the last one stays (encoded) as the report's terr value, reported
 * ones are also appended to the .t_f trail that the next report carries; none is ever rethrown.
 */
object ThrowableLogger {
    private const val TAG = "AcSdk"

    @JvmStatic
    fun recordThrowable(t: Throwable) {
        runCatching {
            // A failed encode leaves the previous terr value, and the log line below is still
            // written.
            AcsdkCache.encodedTerr = URLEncoder.encode(describe(t), "utf-8")
        }
        Log.d(TAG, describe(t))
    }

    @JvmStatic
    fun reportThrowable(t: Throwable) {
        recordThrowable(t)
        // The ";" ends each entry, so entries in the trail stay apart.
        runCatching { AcsdkCache.reportTerritoryError(describe(t) + ";") }
    }

    @JvmStatic
    fun logThrowable(t: Throwable) {
        // Leaves terr unchanged.
        Log.w(TAG, describe(t))
    }

    /**
     * An IOException with a null message gives "IOException:".
     */
    private fun describe(t: Throwable): String = "${t.javaClass.simpleName}:${t.message ?: ""}"
}

internal fun recordThrowable(t: Throwable) = ThrowableLogger.recordThrowable(t)

/**
 * The extension and the top-level function above would otherwise compile to the same static JVM
 * method.
 */
@JvmName("recordThrowableExt")
internal fun Throwable.recordThrowable() = ThrowableLogger.recordThrowable(this)

internal fun Throwable.record() = ThrowableLogger.recordThrowable(this)
