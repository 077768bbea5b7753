/*
 * Holds process-wide token state and moves a token between memory, key-value storage and files.
 * saveToken stores the token, sets it in memory and starts a background file write; loadToken
 * returns the held server token or reads one from an internal, then an external, file named by
 * tokenCacheKey. Fields are volatile so other threads see writes, and loadToken runs under a mutex
 * so concurrent loads read files one at a time.
 */
package com.ralvevo.acsdk

import android.os.Build
import java.net.URLEncoder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SessionConfig {

    private val updateMutex = Mutex()
    @Volatile
    var token = ""
    @Volatile
    var cachedToken = ""
    @Volatile
    var serverToken = ""
    @Volatile
    var encodedToken = ""
    @Volatile
    var tokenState = TkSource.IDEL
    @Volatile
    var tokenStateCopy = TkSource.IDEL
    @Volatile
    var tokenSuffix = ""
    @Volatile
    var smid = ""

    @JvmStatic
    val tokenCacheKey: String by lazy { buildDeviceKey() }

    @Synchronized
    fun flushToken(): String {
        try {
            // A non-printable token survives only in URL-encoded form; the in-memory token and its
            // stored copy are both emptied.
            if (!token.isPrintable()) {
                encodedToken = URLEncoder.encode(token, "utf-8")
                token = ""
                tokenCacheKey.putValue("")
            }
        } catch (th: Throwable) {
            th.record()
        }
        return token
    }

    @JvmStatic
    fun saveToken(tk: String) {
        try {
            "ac_vip_tk".putValue(tk)
            tokenCacheKey.putValue(tk)
            "vip_tk_file_write_complete".putValue(false)
        } catch (e: Throwable) {
            e.message
        }
        token = tk
        CoroutinePools.io.launchWithHandler {
            try {
                TokenFileWriteTask(tk).run()
            } catch (t: Throwable) {
                t.record()
            }
        }
    }

    suspend fun loadToken(): String {
        updateMutex.withLock {
            // A token already held in memory is returned without reading files; tokenStateCopy
            // records which source supplied the result.
            if (serverToken.isNotEmpty()) {
                tokenStateCopy = TkSource.A
                return serverToken
            }
            // Try the primary store first, then the fallback one.
            runCatching {
                val context = SdkCore.getContext() ?: return@runCatching
                val stored = readInternalFile(context, tokenCacheKey, Charsets.UTF_8)
                if (stored.isNotEmpty()) {
                    serverToken = stored
                    tokenStateCopy = TkSource.D
                    return@runCatching
                }
                val fallback = readExternalFile(context, tokenCacheKey, Charsets.UTF_8)
                if (fallback.isNotEmpty()) {
                    serverToken = fallback
                    tokenStateCopy = TkSource.E
                }
            }.onFailure {
                it.record()
            }
            return serverToken
        }
    }

    @JvmStatic
    fun buildDeviceKey(): String = runCatching {
        SdkCore.getContext()?.let {
            (it.packageName + Build.MODEL + BootInfo.deviceSignature()).replace("/", "")
        } ?: (Build.MODEL + BootInfo.deviceSignature()).replace("/", "")
    }.onFailure {
        it.record()
    }.getOrDefault(".wtkKey")

    @JvmStatic
    fun log(message: String) {}

}
