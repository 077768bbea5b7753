/*
 * Reads the newest recorded process exit of this app and maps its numeric reason to an ExitReason
 * entry. A missing service, an empty list, an unknown code or a thrown error all give
 * REASON_UNKNOWN.
 */
package com.ralvevo.acsdk

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * 检测上次 App 进程的退出原因。
 *
 * 通过 [ActivityManager.getHistoricalProcessExitReasons] 获取当前进程
 * 上一次退出原因，并映射为 [ExitReason] 枚举。
 *
 * 依赖 Android 11（API 30）新增 API；低版本直接返回
 * [ExitReason.REASON_UNKNOWN]。
 */
internal class ExitReasonCoroutine(private val context: Context) {

    fun run(): ExitReason {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return ExitReason.REASON_UNKNOWN
        return runCatching {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return ExitReason.REASON_UNKNOWN
            // A null package means the caller's own package, pid 0 matches any process, and maxNum
            // 1 keeps only the newest record.
            val list = am.getHistoricalProcessExitReasons(null, 0, 1)
                ?: return ExitReason.REASON_UNKNOWN
            val rawCode = list.firstOrNull()?.reason ?: return ExitReason.REASON_UNKNOWN
            // A code with no entry in ExitReason.all falls back to REASON_UNKNOWN.
            ExitReason.all.find { it.code == rawCode } ?: ExitReason.REASON_UNKNOWN
        }.getOrElse {
            ThrowableLogger.recordThrowable(it)
            ExitReason.REASON_UNKNOWN
        }
    }
}
