/*
 * Typed SharedPreferences access by file name, with shortcuts bound to the config_info file. All
 * writes use apply(), so reads see the value at once while the disk write happens in the
 * background. These files are separate from those of SharePreferencesUtil and BaseConfig, so the
 * same key in different helpers holds different values.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

/**
 * 按文件名读写 SharedPreferences；addConfigInfo/getXxxByKey/clean 使用公共配置文件。
 */
public class PreferenceUtils {
    /**
     * Shared file behind addConfigInfo, getIntByKey, getStringByKey and clean.
     */
    private static final String CONFIG_FILE = "config_info";

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor, so saving several keys means several separate writes.
     */
    public static void saveValue(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void saveValue(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void saveValue(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void saveValue(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    /**
     * Reading a key stored with a different type throws ClassCastException from SharedPreferences.
     */
    public static String getValue(Context context, String fileName, String key, String defaultValue) {
        return prefs(context, fileName).getString(key, defaultValue);
    }

    public static boolean getValue(Context context, String fileName, String key, boolean defaultValue) {
        return prefs(context, fileName).getBoolean(key, defaultValue);
    }

    public static int getValue(Context context, String fileName, String key, int defaultValue) {
        return prefs(context, fileName).getInt(key, defaultValue);
    }

    public static long getValue(Context context, String fileName, String key, long defaultValue) {
        return prefs(context, fileName).getLong(key, defaultValue);
    }

    public static void addConfigInfo(Context context, String key, int value) {
        saveValue(context, CONFIG_FILE, key, value);
    }

    public static void addConfigInfo(Context context, String key, String value) {
        saveValue(context, CONFIG_FILE, key, value);
    }

    public static int getIntByKey(Context context, String key, int defaultValue) {
        return getValue(context, CONFIG_FILE, key, defaultValue);
    }

    public static String getStringByKey(Context context, String key) {
        // The cast picks the String overload, so a missing key returns null.
        return getValue(context, CONFIG_FILE, key, (String) null);
    }

    public static void clean(String key) {
        // Uses the application context, since this method takes no Context argument.
        prefs(BaseApplication.getAppContext(), CONFIG_FILE).edit().remove(key).apply();
    }
}
