/*
 * Process-wide configuration: public static strings the app fills at start-up, plus three boolean
 * flags persisted in the base_config preferences file. The strings start empty. Anything read
 * before they are set, such as the query parameters in StringUtils, carries empty values.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

/**
 * 应用级配置：启动时填入的公共参数，以及保存在 SharedPreferences 中的隐私协议与地区选择状态。
 */
public class BaseConfig {
    public static String WAREHOUSE = "";
    public static String CHANNEL = "";
    public static String PROVINCE = "";
    public static String APP_VERSION = "";
    public static String CAMPAIN_ID = "";
    public static String AREAID = "";
    public static String API_KEY = "";
    public static String APP_NAME = "";
    public static String PLATFORM = "";
    public static String WHILELIST_KEY = "";

    /** 设备指纹 token 的提供者，由应用在初始化设备风控 SDK 后设置。 */
    public static TokenProvider tfsFpTokenProvider;

    private static final String PREFS = "base_config";
    private static final String KEY_AGREE_PRIVACY = "agree_privacy";
    private static final String KEY_REJECT_PRIVACY = "reject_privacy";
    private static final String KEY_SELECT_AREA = "select_area";

    /**
     * Supplies the token on demand. tfsFpTokenProvider stays null until the app assigns an
     * implementation.
     */
    public interface TokenProvider {
        String getToken();
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getMARSCID() {
        // Reuses the device id from AndroidUtils, which may generate and store one on its first
        // call.
        return AndroidUtils.getDeviceId();
    }

    public static boolean hasAgreePrivacy() {
        return prefs().getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setPrivacyAgree() {
        // commit() writes synchronously, unlike the apply() used elsewhere, so the flag is on disk
        // when this returns. Nothing here ever sets it back to false.
        prefs().edit().putBoolean(KEY_AGREE_PRIVACY, true).commit();
    }

    public static boolean hasRejectPrivacy() {
        return prefs().getBoolean(KEY_REJECT_PRIVACY, false);
    }

    public static void setRejectPrivacy(boolean reject) {
        prefs().edit().putBoolean(KEY_REJECT_PRIVACY, reject).commit();
    }

    public static boolean hasSelectArea() {
        return prefs().getBoolean(KEY_SELECT_AREA, false);
    }

    public static void setSelectArea(boolean select) {
        prefs().edit().putBoolean(KEY_SELECT_AREA, select).commit();
    }
}
