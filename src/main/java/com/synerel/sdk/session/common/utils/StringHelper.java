/*
 * Stateless checks for blank text and phone numbers, and a normalizer for color text.
 */
package com.synerel.sdk.session.common.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具：空白判断、手机号校验、颜色串规整。
 */
public class StringHelper {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 11 位、以 1 开头的手机号。
     */
    public static boolean isPhone(String s) {
        // Surrounding spaces are trimmed first, e.g. " 12345678901 " passes while "+12345678901"
        // and "1234567890" fail.
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /**
     * 规整成 Color.parseColor 可读的形式：去空白，补 "#"，#RGB 展开为 #RRGGBB。
     */
    public static String normalizeColorString(String color) {
        if (color == null) {
            return null;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        // Only the three-digit form is expanded, e.g. "f0a" becomes "#ff00aa"; other lengths, such
        // as eight digits, pass through unchanged and unchecked.
        if (c.length() == 4) {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        return c;
    }
}
