/*
 * Null-safe equality, array-based hashing and a null-or-empty check.
 */
package com.synerel.sdk.base.utils;

import java.util.Arrays;

/**
 * 对象比较与判空。
 */
public class ObjectUtils {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    /** null 或空字符串。 */
    public static boolean checkNull(Object obj) {
        // Only CharSequence gets the length test, so whitespace-only text and empty collections
        // count as not null.
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }
}
