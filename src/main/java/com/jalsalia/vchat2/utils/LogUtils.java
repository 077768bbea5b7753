/*
 * Thin static wrappers over android.util.Log at info and error level, with an optional tag and
 * throwable.
 */
package com.jalsalia.vchat2.utils;

import android.util.Log;

/**
 * Log of the chat SDK, under the tag "VChat" unless one is given.
 */
public class LogUtils {

    private static final String TAG = "VChat";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
