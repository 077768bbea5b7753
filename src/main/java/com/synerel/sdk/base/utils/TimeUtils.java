/*
 * Time helpers layered on DateUtil, including a once-per-day check remembered in
 * SharePreferencesUtil.
 */
package com.synerel.sdk.base.utils;

/**
 * 时间工具。
 */
public class TimeUtils {

    public static String format(long timeMillis, String pattern) {
        return DateUtil.formatDate(timeMillis, pattern);
    }

    /** 今天是否第一次检查 key；检查后记下今天的日期。 */
    public static boolean checkFirstIn(String key) {
        // Days are compared as yyyyMMdd text from the corrected clock, so the check resets at
        // local midnight.
        String today = DateUtil.formatDate(DateUtil.getExactlyCurrentTime(), "yyyyMMdd");
        if (today.equals(SharePreferencesUtil.getString(key, null))) {
            return false;
        }
        SharePreferencesUtil.saveString(key, today);
        return true;
    }
}
