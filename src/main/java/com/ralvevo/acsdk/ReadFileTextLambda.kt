/*
 * Reads a file's whole text in the given charset; a missing path or a path that is not a regular
 * file, such as a directory, yields an empty string.
 */
package com.ralvevo.acsdk

import java.io.File
import java.nio.charset.Charset
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.readFileText(file: File, charset: Charset): String {
    val value = runCatching {
        if (!file.exists()) {
            file.name
            file.absolutePath
            ""
        } else if (file.isFile) {
            val text = file.readText(charset)
            file.name
            file.length()
            text
        } else {
            file.name
            file.absolutePath
            ""
        }
    }
    // Any exception thrown while reading, such as an I/O error, goes to ThrowableLogger and is
    // replaced by an empty string.
    return value.getOrElse {
        ThrowableLogger.recordThrowable(it)
        ""
    }
}
