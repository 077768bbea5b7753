/*
 * Lenient number parsing and string-based decimal arithmetic. Parsers trim the input and fall back
 * to a default for null or malformed text. The money helpers go through BigDecimal, so sums and
 * products keep exact decimal digits.
 */
package com.synerel.sdk.base.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * 数字解析（解析失败返回默认值）与金额运算（BigDecimal，空值按 0）。
 */
public class NumberUtils {
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

    public static double getDouble(String s) {
        return getDouble(s, 0);
    }

    public static double getDouble(String s, double defaultValue) {
        try {
            // Null input throws inside the try, so it also returns the default.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(String s) {
        return getFloat(s, 0);
    }

    public static float getFloat(String s, float defaultValue) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(String s) {
        return getInt(s, 0);
    }

    public static int getInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Unlike the other parsers, this one has no default overload; failures always give 0.
     */
    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            // Empty, null or unparsable text all become zero, so getAddResult("1.10", null)
            // returns "1.10".
            return TextUtils.isEmpty(s) ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** a + b。 */
    public static String getAddResult(String a, String b) {
        return decimal(a).add(decimal(b)).toPlainString();
    }

    /** a × b。 */
    public static String getMultiplyResult(String a, String b) {
        return decimal(a).multiply(decimal(b)).toPlainString();
    }

    /** 四舍五入保留 scale 位小数。 */
    public static String getPriceScaleResult(String value, int scale) {
        // HALF_UP: "2.345" with scale 2 gives "2.35", and "2.344" gives "2.34".
        return decimal(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 非负、最多两位小数的金额。 */
    public static boolean isMoneyNumber(String s) {
        // Matches digits with an optional one- or two-digit fraction: "12.5" passes, while
        // "12.345", ".5" and "-1" fail.
        return s != null && MONEY.matcher(s.trim()).matches();
    }
}
