/*
 * Small text helpers for building the report: hashing, shell output, printable checks, and turning
 * keyed maps into report text.
 */
package com.ralvevo.acsdk

import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object TextUtils2 {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    fun md5Hex(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /** Runs a shell command on the IO dispatcher and returns its output ("" on failure). */
    suspend fun processOnIo(command: String): String =
        withContext(Dispatchers.IO) { ShellCommandCoroutine(command).run() }
}

/** True when every character is printable ASCII, so the text can travel in a header or a token file. */
internal fun String.isPrintable(): Boolean = all { it in ' '..'~' }

/** The value as report text: null gives "", and the report's own separators are removed. */
internal fun Any?.sanitize(): String = (this?.toString() ?: "").filter { it != '\u001C' && it != '\u001D' }

/** "key=value" pairs joined with commas; report keys are written as their codes. */
internal fun Map<*, *>.mapEntriesToString(): String =
    entries.joinToString(",") { (k, v) -> "${(k as? DeviceInfoKey)?.key ?: k}=${v.sanitize()}" }
