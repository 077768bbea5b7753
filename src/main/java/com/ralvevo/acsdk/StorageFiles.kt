/*
 * Reads text files from the app's external or internal files directory and checks runtime
 * permissions. Reads run on Dispatchers.IO and return an empty string when the directory or file
 * is missing. The mode-taking helpers resolve a File and hand it to writeFile with a default value
 * and a location label. The Default variants fix mode at 0.
 */
@file:JvmName("StorageFiles")

package com.ralvevo.acsdk

import android.content.Context
import android.os.Build

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// File utilities: internal+SD card read/write with async variants.

// --- Read a file from external storage ---
suspend fun readExternalFile(ctx: android.content.Context, fileName: String, charset: java.nio.charset.Charset): String {
    // getExternalFilesDir returns null when shared storage is unavailable, so the read stops early
    // with an empty string.
    val dir = ctx.getExternalFilesDir(null) ?: return ""
    val file = File(dir, fileName)
    if (!file.exists()) return ""
    return withContext(Dispatchers.IO) { file.readText(charset) } ?: ""
}

// --- Permission check ---
fun Context.isPermissionGranted(permission: String): Boolean {
    // Before API 23, permissions are granted at install time, so older devices report true without
    // a lookup.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
            packageManager.checkPermission(permission, packageName) ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED
        } catch (e: Throwable) {
            // Any failure from the package manager is recorded and treated as not granted.
            ThrowableLogger.recordThrowable(e)
            false
        }
    } else true
}

// --- Async file helper functions ---
suspend fun readInternalFile(ctx: android.content.Context, fileName: String, charset: java.nio.charset.Charset): String {
    val file = ctx.getFileStreamPath(fileName).takeIf { it.exists() } ?: return ""
    return withContext(Dispatchers.IO) { file.readText(charset) } ?: ""
}
suspend fun readSdCardFile(ctx: android.content.Context, path: String, default: String, mode: Int): Result<Any?>? {
    // Returns null instead of a Result when the external files directory is unavailable.
    val file = File(ctx.getExternalFilesDir(null) ?: return null, path)
    return writeFile(mode, file, default, "SD卡", Charsets.UTF_8)
}
suspend fun readFilesDirFile(ctx: android.content.Context, path: String, default: String, mode: Int): Result<Any?> {
    val file = ctx.getFileStreamPath(path)
    return writeFile(mode, file, default, "file文件夹", Charsets.UTF_8)
}
suspend fun readSdCardFileDefault(ctx: android.content.Context, path: String, default: String): Result<Any?>? =
    readSdCardFile(ctx, path, default, 0)
suspend fun readFilesDirFileDefault(ctx: android.content.Context, path: String, default: String): Result<Any?> =
    readFilesDirFile(ctx, path, default, 0)
