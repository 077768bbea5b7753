/*
 * Scans this process's mount table for any line containing magisk, core/mirror or core/img. It
 * returns 1 on a match and 0 when nothing matches or reading throws.
 */
package com.ralvevo.acsdk

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

internal object RootMountDetector {
    /**
     * 读取 /proc/self/mounts 与预设的可疑挂载关键字（magisk / core/mirror / core/img）做包含关系匹配。
     */
    val suspiciousMountMarkers = arrayOf("magisk", "core/mirror", "core/img")
    fun detectRootMounts(): Int {
        return try {
            val domainSuspectLine = FileInputStream(File("/proc/self/mounts")).use { stream ->
                BufferedReader(InputStreamReader(stream)).use { reader ->
                    reader.lineSequence().any { line -> suspiciousMountMarkers.any { marker -> line.contains(marker) } }
                }
            }
            if (domainSuspectLine) 1 else 0
        } catch (e: Exception) {
            ThrowableLogger.recordThrowable(e)
            0
        }
    }
}
