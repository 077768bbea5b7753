/*
 * Formats times as strings: the device zone's current UTC offset, and a millisecond timestamp in a
 * fixed zone.
 */
package com.ralvevo.acsdk

import android.os.Build
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeFormatUtil {
    /**
     * API 26+ uses java.time and older devices use SimpleDateFormat, both with pattern Z. Any
     * failure is reported and yields an empty string.
     */
    fun getTimezoneOffset(): String = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter.ofPattern("Z").withZone(ZoneId.systemDefault()).format(Instant.now())
        } else {
            SimpleDateFormat("Z").apply { timeZone = TimeZone.getDefault() }.format(Date())
        }
    }.getOrElse {
        ThrowableLogger.reportThrowable(it)
        ""
    }

    /**
     * The zone is fixed to Asia/Shanghai regardless of device settings, so timestamp 0 formats as
     * 19700101080000000.
     */
    fun formatTimestamp(timestamp: Long): String = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }
        .format(Date(timestamp))
}
