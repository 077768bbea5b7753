/*
 * Holds string keys naming upgrade-prompt state (target version, APK version, prompt counts,
 * whether a prompt was shown today, whether the version changed) and caps soft-upgrade prompts at
 * three in total and one per day.
 */
package com.jalsalia.hhcws.startup.manager;

/**
 * 版本升级类型
 */
public class VersionConstant {
    public static final String NEED_UPDATE_VERSION = "need_update_version";
    public static final String APK_UPDATE_VERSION = "apk_update_version";
    public static final String UPDATE_DIALOG_COUNT = "update_dialog_count"; // 升级弹窗计数
    public static final String UPDATE_DIALOG_DAILY_COUNT = "update_dialog_daily_count"; // 每日升级弹窗计数
    public static final String IS_UPDATE_DIALOG_TODAY = "is_update_dialog_today"; // 是否当天弹窗
    public static final String IS_VERSION_CHANGE = "is_version_change"; // 版本是否变化了

    public static final int MAX_TOTAL_HINT = 3;     // 软升级弹窗提示总次数（仅做3次智能提示）
    public static final int MAX_HINT_PERDAY = 1;    // 每天软升级能做智能提示的次数（仅做1次智能提示）
}
