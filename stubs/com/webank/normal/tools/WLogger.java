// Stand-in for the WeBank SDK's logger (com.webank.normal.tools.WLogger, shipped only inside the
// vendor OCR AAR): the called members, writing to logcat while enabled.
package com.webank.normal.tools;

import android.util.Log;

public final class WLogger {
    private static volatile boolean enable;
    private static volatile String prefix = "";

    private WLogger() {
    }

    public static void setEnable(boolean on, String tagPrefix) {
        enable = on;
        prefix = tagPrefix == null ? "" : tagPrefix;
    }

    /** The vendor logger can also write to a local file; the stand-in keeps logcat only. */
    public static void localLogFileName(String name) {
    }

    public static void d(String tag, String msg) {
        if (enable) Log.d(prefix + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (enable) Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (enable) Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(prefix + tag, String.valueOf(msg));
    }
}
