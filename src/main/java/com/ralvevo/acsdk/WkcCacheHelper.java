/*
 * Stores and reads a "wkc" string and its build timestamp under two fixed KeyValueStore keys.
 * resetWkc writes "" rather than removing the key, so getWkc returns "" after a reset just as if
 * nothing was saved. saveWkc ignores an empty value and, unlike the reset and timestamp writers,
 * lets store errors reach the caller.
 */
package com.ralvevo.acsdk;

public abstract class WkcCacheHelper {
    private static final String CACHE_KEY = "ac_wkc";
    private static final String CACHE_TIME_KEY = "ac_wkc_build_ts";

    public static void resetWkc() {
        try {
            KeyValueStore.putValue(CACHE_KEY, "");
        } catch (Throwable th) {
            ThrowableLogger.recordThrowable(th);
        }
    }

    public static void saveWkc(String value) {
        if (value.length() != 0) {
            KeyValueStore.putValue(CACHE_KEY, value);
        }
    }

    public static void saveWkcBuildTs(long tsSec) {
        try {
            KeyValueStore.putValue(CACHE_TIME_KEY, Long.valueOf(tsSec));
        } catch (Throwable th) {
            ThrowableLogger.recordThrowable(th);
        }
    }

    public static long getWkcBuildTs() {
        return KeyValueStore.getLong(CACHE_TIME_KEY);
    }

    public static String getWkc() {
        return KeyValueStore.getString(CACHE_KEY, "");
    }
}
