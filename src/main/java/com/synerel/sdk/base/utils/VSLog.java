/*
 * Thin facade for SDK-internal logging; each method passes its tag and its message or throwable
 * straight to MyLog unchanged.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.log.MyLog;

/**
 * 日志（SDK 内部使用），交给 MyLog。
 */
public class VSLog {

    public static void info(Object tag, String msg) {
        MyLog.info(tag, msg);
    }

    public static void error(Object tag, String msg) {
        MyLog.error(tag, msg);
    }

    public static void error(Object tag, Throwable e) {
        MyLog.error(tag, e);
    }
}
