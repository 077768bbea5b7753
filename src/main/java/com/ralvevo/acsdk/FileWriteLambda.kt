/*
 * Writes the content under the token cache key to both the app files directory and the SD card,
 * then records completion in KeyValueStore. It does nothing without a context, and it logs any
 * throwable instead of rethrowing.
 */
package com.ralvevo.acsdk

import kotlinx.coroutines.CoroutineScope

internal class FileWriteLambda(private val content: String) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = SdkCore.getContext()
            if (context != null) {
                val fileName = SessionConfig.tokenCacheKey
                readFilesDirFileDefault(context, fileName, content)
                readSdCardFileDefault(context, fileName, content)
                // The flag is set only if both writes return without throwing.
                KeyValueStore.putValue(
                    "vip_tk_file_write_complete",
                    true
                )
                System.currentTimeMillis()
            }
        } catch (throwable: Throwable) {
            SessionConfig.log("文件写入失败: ${throwable.message}")
        }
    }
}
