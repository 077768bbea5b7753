/*
 * Date helpers that work from the corrected current time supplied by ParametersUtils, using the
 * default locale and time zone.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.api.ParametersUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtil {

    /** 校正后的当前时间（毫秒）。 */
    public static long getExactlyCurrentTime() {
        return ParametersUtils.getExactlyCurrentTime();
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** 当前日期是否已在 timeMillis 那一天之后。 */
    public static boolean isAfterDay(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getExactlyCurrentTime());
        // Compares calendar days, not 24-hour spans. Day 1 of a later year counts as after day 365
        // of the earlier one, while any earlier time on the same day returns false.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return now.get(Calendar.YEAR) > then.get(Calendar.YEAR);
        }
        return now.get(Calendar.DAY_OF_YEAR) > then.get(Calendar.DAY_OF_YEAR);
    }
}
