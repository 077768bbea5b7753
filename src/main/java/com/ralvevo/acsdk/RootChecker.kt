/*
 * Decides whether the device is rooted from the listed file paths and a reference check.
 */
package com.ralvevo.acsdk

/** Root detection: su binaries and root tools on disk, or a test-keys build. */
internal object RootChecker {

    val rootFilePaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
        "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/app/Superuser.apk", "/system/xbin/daemonsu", "/system/bin/magisk"
    )

    /** 1 when rooted, else 0. */
    fun getInfo(): Int = if (RootFileExistsCheck(this)() || RootCheckReference(this)()) 1 else 0
}
