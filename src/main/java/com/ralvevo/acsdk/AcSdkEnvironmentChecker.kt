/*
 * Probes the app's runtime environment and returns a numeric reason code for the first check that
 * trips, or 0 when none do. runChecks holds a mutex and evaluates the checks in a fixed order.
 * Each check catches its own errors, reports them through recordThrowable and falls back to a
 * fixed result. The data-directory check combines a parent-directory readability test with a probe
 * that writes a temporary ac_sdk file, compares the kernel's path for its descriptor against the
 * expected one, and then deletes the file.
 */
package com.ralvevo.acsdk

import android.annotation.SuppressLint
import android.os.Build
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object AcSdkEnvironmentChecker {
    private const val SDK_DIR = "ac_sdk"

    /**
     * Serializes whole probes so concurrent runChecks calls never create and delete the same
     * ac_sdk file at once.
     */
    val mutex = Mutex()

    /**
     * Multiple checks during one probe, if check fail, return reason code
     */
    suspend fun runChecks() = mutex.withLock {
        try {
            // The first true branch wins, so a later check runs only when every earlier one
            // returned false.
            when {
                isFilesDirMismatched() -> 1
                isSampledIn() -> 2
                checkFilesDirListing() -> 3
                isDataDirSuspicious() -> 4
                isSampledRare() -> 5
                else -> 0
            }
        } catch (e: Throwable) {
            recordThrowable(e)
            0
        }
    }

    fun isFilesDirMismatched(): Boolean {
        val context = SdkCore.getContext() ?: return false
        return try {
            // Takes the first path segment containing a dot and compares it with packageName. For
            // /data/user/0/com.example.app/files that segment is com.example.app, and a path with
            // no dotted segment yields false.
            context.filesDir.absolutePath
                .split("/")
                .firstOrNull { it.contains(".") }
                ?.let { it != context.packageName } ?: false
        } catch (e: Throwable) {
            recordThrowable(e)
            false
        }
    }

    fun isSampledIn() = try {
        // Integer division: 1010123 / 100000 = 10 gives true, while 10123 / 100000 = 0 gives
        // false.
        AppInfoUtils.getUid() / 100_000 != 0
    } catch (e: Throwable) {
        recordThrowable(e)
        false
    }

    fun isSampledRare() = try {
        // True only for remainders 0 through 9, e.g. 1010005 % 10000 = 5.
        AppInfoUtils.getUid() % 10_000 < 10
    } catch (e: Throwable) {
        recordThrowable(e)
        false
    }

    /**
     * Returns true when filesDir is unreadable, empty, or `ls -la` on it prints nothing.
     */
    suspend fun checkFilesDirListing(): Boolean {
        return try {
            val context = SdkCore.getContext() ?: return false
            val filesDir = context.filesDir ?: return false
            if (!filesDir.exists() || !filesDir.canRead()) return true
            // A null from listFiles is not treated as empty and falls through to the shell
            // listing.
            if (filesDir.listFiles()?.isEmpty() == true) return true
            val cmd = "ls -la ${filesDir.absolutePath}"
            TextUtils2.processOnIo(cmd).isEmpty()
        } catch (e: Throwable) {
            recordThrowable(e)
            false
        }
    }

    /**
     * True when the parent of dataDir is readable or the fd path probe reports a mismatch;
     * errors count as suspicious.
     */
    fun isDataDirSuspicious() = try {
        // An empty dataDir is mapped to null, so it yields false just like a missing context.
        val dataDir = SdkCore.getContext()?.applicationInfo?.dataDir?.ifEmpty { null }
        if (dataDir == null) false else canReadParentDir(dataDir) || isInvalidFdPath(dataDir)
    } catch (e: Throwable) {
        recordThrowable(e)
        true
    }

    fun canReadParentDir(path: String) = try {
        File("${path}${File.separator}..").canRead()
    } catch (e: Throwable) {
        recordThrowable(e)
        false
    }

    /**
     * Compares the path the kernel reports for an opened FD with the path opened via the java File API.
     */
    fun isInvalidFdPath(dataDir: String): Boolean = if (Build.VERSION.SDK_INT < 26) false else {
        try {
            probeFdPath(dataDir)
        } catch (e: Throwable) {
            recordThrowable(e)
            false
        }
    }

    @Throws(IOException::class)
    fun readFdLinkTarget(fd: Int): String? {
        if (Build.VERSION.SDK_INT >= 26) {
            // /proc/self/fd/N is a symbolic link to the path the kernel holds for descriptor N.
            val target = Files.readSymbolicLink(Paths.get("/proc/self/fd/$fd")).toString()
            if (target.isNotEmpty()) return target
        }
        return null
    }

    @Throws(IOException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun probeFdPath(path: String): Boolean {
        val file = File("$path${File.separator}$SDK_DIR")
        return try {
            // Opening the stream creates or truncates path/ac_sdk, so the descriptor refers to a
            // real file the kernel can name.
            FileOutputStream(file).use { outputStream ->
                // get target of FD
                @SuppressLint("DiscouragedPrivateApi")
                val field = FileDescriptor::class.java.getDeclaredField("descriptor")
                field.isAccessible = true
                val descriptor = field.get(outputStream.fd)
                // A non-Int field value or a missing link target ends the probe with false.
                val fd = descriptor as? Int ?: return@use false
                val target = readFdLinkTarget(fd) ?: return@use false
                // If it is not the sdk_dir, means invalid
                if (target.isNotAcSdkDir()) return@use true
                // Probe `path/..`
                File("${target.replace(SDK_DIR, "..")}").canRead()
            }
        } finally {
            // Runs whether or not the probe succeeded, and a failed delete is swallowed so it
            // cannot replace the result or exception.
            if (file.exists()) runCatching { file.delete() }
        }
    }

    /**
     * For /data/user/0/com.example.app/ac_sdk this is false; any other ending means the kernel
     * resolved the file elsewhere.
     */
    fun String.isNotAcSdkDir() = !endsWith("${File.separator}$SDK_DIR")
}
