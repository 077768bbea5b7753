/*
 * Builds a comma-separated string of enabled accessibility service IDs, filtered against this
 * app's package name. getEnabledServiceIdsSafely checks the API level and wraps
 * queryEnabledServiceIds, which gets its context from SdkCore. Thrown errors are recorded through
 * ThrowableLogger and turn into an empty string.
 */
package com.ralvevo.acsdk

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Build
import android.view.accessibility.AccessibilityManager

/**
 * 获取已开启的无障碍服务 ID 列表，逗号分隔。
 * API <= 21 时返回 ""。
 */
internal object AccessibilityServiceUtil {

    fun getEnabledServiceIdsSafely(): String {
        // Versions up to and including API 21 return "" without querying.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) return ""
        val result = runCatching { queryEnabledServiceIds() }
        // If the query threw, the error is logged and let maps it to ""; otherwise the elvis falls
        // through to the successful value.
        return result.exceptionOrNull()
            ?.also { ThrowableLogger.recordThrowable(it) }
            ?.let { "" }
            ?: result.getOrDefault("")
    }

    fun queryEnabledServiceIds(): String {
        val context: Context = SdkCore.getContext() ?: return ""
        return runCatching {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            val services = manager?.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            // A service is dropped only when its packageNames is non-null and lacks this app; a
            // null list keeps it. Example: packageNames ["a.b"] with app "c.d" gives false, so it
            // is skipped.
            services
                ?.flatMap { info ->
                    // 声明了包名但不含本应用时跳过
                    if (info.packageNames?.contains(context.packageName) == false) emptyList()
                    else listOf(info.id)
                }
                ?.joinToString(",") { it }
                ?: ""
        }.getOrElse {
            ThrowableLogger.recordThrowable(it)
            ""
        }
    }
}
