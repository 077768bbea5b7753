/*
 * A thin wrapper over android.util.Log that turns any tag into a string and never passes a null
 * message, so callers can log a class or a null value without checks.
 */
package com.synerel.sdk.log;

import android.util.Log;

/**
 * 日志：tag 可以是字符串或类（取类的简名）。
 */
public class MyLog {
    private static final String DEFAULT_TAG = "MyLog";

    private static String tag(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        // A null tag falls back to "MyLog" and any other object to its toString; a Class uses its
        // simple name above, e.g. "VSSQLiteOpenHelper".
        return tag == null ? DEFAULT_TAG : String.valueOf(tag);
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(Object tag, String msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, text(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void error(Object tag, Throwable e) {
        // The exception's message is the log text, "null" when it has none, and the stack trace is
        // logged with it.
        Log.e(tag(tag), e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    public static void error(Object tag, String msg, Throwable e) {
        Log.e(tag(tag), text(msg), e);
    }
}
