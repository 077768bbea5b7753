/*
 * Gathers CPU and memory facts from Linux proc and sys files and from ActivityManager. Most
 * readers catch failures, pass them to ThrowableLogger and return a fallback such as 0, -1, null
 * or an empty string. getCpuCount tries the possible range file, then the present file, then
 * counts cpuN directories. getMaxCpuFreq loops over that count and falls back to readCpuMhz on
 * /proc/cpuinfo when no per-core maximum is readable.
 */
package com.ralvevo.acsdk

import android.app.ActivityManager
import android.content.Context
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.nio.charset.StandardCharsets

/**
 * 读取 CPU 描述（/proc/cpuinfo）、核心数、CPU 目录数、最大频率及内存信息等。
 *
 * 线程安全：
 * - 纯静态对象，无可变状态，线程安全。
 * - 各静态方法无共享可变状态，可并发调用。
 */
internal object CpuInfoReader {

    /**
     * Accepts only one range starting at 0, such as "0-7". A list like "0-3,5" or a range like
     * "1-7" is rejected, so readIntFromFile returns null for it.
     */
    val cpuRangePattern = Regex("^0-\\d+$")

    val cpuDirFilter = FileFilter { isCpuCoreDir(it) }

    /**
     * Lines containing "Processor" feed the model and are checked first, so they never count as
     * cores. For "Processor : AArch64 Processor rev 4", dropping two tokens leaves "AArch64
     * Processor rev 4". Lines containing lowercase "processor" each add one core.
     */
    fun readCpuInfo(): CpuInfoResult = runCatching {
        val process = ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start()
        var coreCount = 0
        var lastLine = ""
        val cpuModel = StringBuilder(128)
        if (process != null) {
            try {
                process.inputStream.bufferedReader(StandardCharsets.UTF_8).use { reader ->
                    reader.lineSequence().filter { !isEmptyLine(it) }.forEach { line ->
                        when {
                            line.contains("Processor") -> line.split("""\s+""".toRegex()).drop(2).joinTo(cpuModel, " ")
                            line.contains("processor") -> coreCount++
                        }
                        // Ends up holding the last non-empty line read.
                        lastLine = line
                    }
                }
            } catch (t: Throwable) {
                // 读取失败时结束进程，已读到的内容仍然返回
                ProcessKiller.waitAndDestroy(process)
            }
        }
        CpuInfoResult(coreCount = coreCount, lastLine = lastLine, model = cpuModel.toString())
    }.getOrElse { throwable ->
        ThrowableLogger.recordThrowable(throwable)
        // Used when starting the cat process or anything else in the block throws.
        CpuInfoResult(coreCount = 0, lastLine = "", model = "")
    }

    fun isCpuCoreDir(file: File?): Boolean {
        val name = file?.name ?: return false
        if (!name.startsWith("cpu")) return false
        // An empty suffix passes because all() on an empty string is true. For example, "cpu0" and
        // "cpu" match, while "cpufreq" and "cpuidle" do not.
        return name.substring(3).all { it.isDigit() }
    }

    fun isEmptyLine(it: String): Boolean = it.isEmpty()

    fun countCpuDirs(): Int? = runCatching {
        val dir = File("/sys/devices/system/cpu/")
        // Returns null when the directory is missing or listFiles returns null.
        if (!dir.isDirectory) null
        else dir.listFiles(cpuDirFilter)?.size
    }.getOrElse {
        ThrowableLogger.recordThrowable(it)
        null
    }

    fun readIntFromFile(path: String): Int? {
        if (path.isEmpty()) return null
        return runCatching {
            // A missing file yields null without logging.
            val file = File(path).takeIf { it.exists() } ?: return@runCatching null
            file.bufferedReader().use { reader ->
                val text = reader.readLine()
                if (text.isEmpty() || !cpuRangePattern.matches(text)) return@use null
                // For "0-7", "7" parses to 7, and adding 1 gives 8 CPUs.
                text.substringAfter('-').toIntOrNull()?.plus(1)
            }
        }.getOrElse {
            ThrowableLogger.recordThrowable(it)
            null
        }
    }

    fun readCpuMhz(inputStream: FileInputStream): Int =
        runCatching {
            // Takes the first "cpu MHz" line, for example "cpu MHz : 1800.000" gives 1800. Returns
            // -1 when no such line exists or the value does not parse.
            inputStream.bufferedReader().use { reader ->
                reader.lineSequence().firstOrNull { it.startsWith("cpu MHz") }
                    ?.substringAfter(':')
                    ?.trim()
                    ?.toDoubleOrNull()
                    ?.toInt() ?: -1
            }
        }.getOrElse {
            ThrowableLogger.recordThrowable(it)
            -1
        }

    fun getCpuCount(): Int = runCatching {
        // Each source is tried only when the previous one gives null. The result is -1 when all
        // three fail.
        readIntFromFile("/sys/devices/system/cpu/possible")
            ?: readIntFromFile("/sys/devices/system/cpu/present")
            ?: countCpuDirs() ?: -1
    }.getOrElse {
        ThrowableLogger.recordThrowable(it)
        -1
    }

    fun getMaxCpuFreq(): Int {
        return try {
            var result = -1
            // A count of -1 skips the loop entirely. Missing or unparsable per-core files are
            // skipped, and the largest value is kept.
            for (i in 0 until getCpuCount()) {
                val cpuInfoMaxFreqFilePath =
                    "/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq"
                val cpuInfoMaxFreqFile = File(cpuInfoMaxFreqFilePath)
                if (!cpuInfoMaxFreqFile.exists()) {
                    continue
                }

                val cpuFreq = FileInputStream(cpuInfoMaxFreqFile).use { stream ->
                    stream.bufferedReader().use { reader ->
                        reader.readLine()?.toIntOrNull()
                    }
                }
                if (cpuFreq != null) {
                    if (cpuFreq > result) {
                        result = cpuFreq
                    }
                }
            }

            if (result == -1) {
                // cpufreq reports kHz, so MHz is scaled by 1000, turning 1800 into 1800000. If
                // readCpuMhz returns -1, the value is -1000 and the result stays -1.
                val value = FileInputStream(File("/proc/cpuinfo")).use(CpuInfoReader::readCpuMhz) * 1000

                if (value > result) {
                    result = value
                }
            }
            result
        } catch (exception: Exception) {
            ThrowableLogger.recordThrowable(exception)
            -1
        }
    }

    fun readMemoryInfo(): String {
        val context = SdkCore.getContext() ?: return ""
        // Returns an empty string when there is no context or no ActivityManager.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return ""
        return runCatching {
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            "${mi.availMem},${mi.totalMem},${mi.threshold},${mi.lowMemory}"
        }.getOrElse {
            ThrowableLogger.recordThrowable(it)
            ""
        }
    }
}
