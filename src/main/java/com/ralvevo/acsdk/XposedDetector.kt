/*
 * Returns 1 when any of three Xposed signs is found and 0 otherwise. The checks run in order and
 * stop at the first hit. The exception stack check is tried first, then the system root listing,
 * then the framework listing. Errors are recorded and give 0.
 */
package com.ralvevo.acsdk

import android.os.Environment
import java.io.File
import java.io.FileReader

/**
 * Xposed 框架检测逻辑
 */
internal object XposedDetector {

    // ── 主方法 ────────────────────────────────────────────────────────────────
    /**
     * Xposed 检测：
     * 1. 读取不存在的文件，检查所抛异常的调用栈
     * 2. 系统根目录下文件名含 xposed
     * 3. 系统 framework 目录下文件名含 xposed
     */
    fun detectXposed(): Int = runCatching {
        // contains is case-sensitive here, so only a lowercase "xposed" in a file name matches.
        if (hasXposedExceptionFile()
            || listRootFiles().contains("xposed")
            || listFrameworkFiles().contains("xposed")
        ) 1 else 0
    }.getOrElse {
        ThrowableLogger.recordThrowable(it)
        0
    }

    // ── 辅助 ────────────────────────────────────────────────────────────────
    fun hasXposedStackTrace(stack: Array<StackTraceElement>): Boolean {
        // 第二次出现 ZygoteInit 时视为命中
        var zygoteCount = 0
        // Any frame whose class name contains xposed, in any letter case, is a hit on its own.
        return stack.any { e ->
            e.className.contains("xposed", ignoreCase = true) ||
                if (e.className == "com.android.internal.os.ZygoteInit") {
                    // The counter rises only on ZygoteInit frames, so the first such frame is not
                    // a hit. Example: a stack with two ZygoteInit frames makes any return true.
                    ++zygoteCount == 2
                } else {
                    (e.className == "com.saurik.substrate.MS\$2" && e.methodName == "invoked") ||
                        (e.className == "de.robv.android.xposed.XposedBridge" &&
                            (e.methodName == "main" || e.methodName == "handleHookedMethod"))
                }
        }
    }

    fun hasXposedExceptionFile(): Boolean =
        runCatching {
            try {
                // Opening the relative path succeeds only if that file exists; the result is then
                // false, and no stack is inspected.
                FileReader("innotech_xposed_exception").use { false }
            } catch (e: Exception) {
                // 文件不存在时抛出异常，通过其调用栈判断
                hasXposedStackTrace(e.stackTrace)
            }
        }.getOrDefault(false)

    /**
     * Names are joined as "[a, b]"; a null listing gives "".
     */
    fun listRootFiles(): String = runCatching {
        Environment.getRootDirectory()
            .listFiles()
            ?.joinToString(prefix = "[", postfix = "]") { it.name } ?: ""
    }.getOrElse {
        ThrowableLogger.recordThrowable(it)
        ""
    }

    /**
     * Unlike listRootFiles, a null listing gives "[]"; either way contains("xposed") is false.
     */
    fun listFrameworkFiles(): String = try {
        File("${Environment.getRootDirectory().absolutePath}/framework")
            .listFiles()
            ?.joinToString(prefix = "[", postfix = "]") { it.name } ?: "[]"
    } catch (e: Exception) {
        ThrowableLogger.recordThrowable(e)
        ""
    }
}
