/*
 * Writes or appends text to a file in the background-task style used by AcsdkCache, reporting the
 * outcome as a Result instead of throwing.
 */
package com.ralvevo.acsdk

import android.content.Context
import java.io.File
import java.nio.charset.Charset

class FileWriteTask(
    private val mode: Int,
    private val file: File,
    private val text: String,
    private val label: String,
    private val charset: Charset,
) {
    /**
     * Missing parent directories are created first. Any mode other than MODE_PRIVATE (overwrite)
     * or MODE_APPEND writes nothing yet still succeeds.
     */
    fun launchWrite(): Result<Unit> {
        return runCatching {
            file.parentFile?.mkdirs()
            when (mode) {
                Context.MODE_PRIVATE -> file.writeText(text, charset)
                Context.MODE_APPEND -> file.appendText(text, charset)
                else -> {}
            }
        }.onSuccess {
            file.name
        }.onFailure { e ->
            file.name
            e.message
        }
    }
}
