/*
 * Reads and writes the app's small persistent settings in one preference store named by
 * WHOLESALE_PREFERENCE_NAME, each setting being a getter and saver pair over one key constant.
 * Values are long timestamps, int counters and positions, or boolean flags, and every getter
 * passes its own default: -1 for the times and the carousel position, 0 for the tip count, true
 * for the grid style and withdrawal description, false for the other flags. Callers compute and
 * pass every value; nothing here reads the clock or changes a value on its own.
 */
package com.jalsalia.hhcws.utils;

import android.content.Context;

import com.synerel.sdk.base.utils.PreferenceUtils;

/**
 * 项目的偏好设置
 */
public class WholesalePreferenceUtils {
    /**
     * Every method here uses this one store, so all keys, fixed or caller-given, share one
     * namespace.
     */
    public static final String WHOLESALE_PREFERENCE_NAME = "wholesale_preference";//存储sp名称
    private static final String KEY_USER_MEMBER_LAST_TIME = "key_user_member_last_time";//会员提示上次显示时间
    private static final String KEY_ADVERT_PROMPT = "key_advert_prompt";//广告提示上次显示时间
    private static final String KEY_HOME_CATEGORY_DOT = "key_home_category_dot";//首页category红点
    /**
     * This key holds the grid-style tip count used by getGridStyleTipCount and
     * saveGridStyleTipCount, not the style itself, which is under KEY_IS_GRID_UI_STYLE.
     */
    private static final String KEY_PRODUCT_LIST_UI_STYLE = "key_product_list_ui_style";//首页切换样式显示提示个数
    private static final String KEY_IS_GRID_UI_STYLE = "key_is_grid_ui_style";//首页切换样式
    private static final String KEY_ALLOW_PACKET = "key_allow_packet";
    private static final String KEY_COUPON_PROMPT="key_coupon_prompt";//优惠券提示上次显示时间
    private static final String KEY_PRODUCT_LIST_SHARE_TIPS = "key_product_list_share_tips";//列表页分享tips
    private static final String KEY_CAROUSEL_ADVERT = "key_carousel_advert";//轮播图广告
    private static final String KEY_CAROUSEL_ADVERT_POSITION = "key_carousel_advert_position";//轮播图广告位置
    private static final String KEY_WITHDRAW_DISCRIPTION_SHOW = "key_withdraw_discription_show";//提现说明是否显示

    /**
     * save the last time user member
     */
    public static void saveUserMemberLastTime(Context context, long currentTime) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_USER_MEMBER_LAST_TIME, currentTime);
    }

    /**
     * return the last time user member
     */
    public static long getUserMemberLastTime(Context context) {
        // -1 is the default, so it comes back until a time has been saved, letting callers tell a
        // first display from a later one.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_USER_MEMBER_LAST_TIME, -1l);
    }

    /**
     * save the last time advert prompt
     */
    public static void saveAdvertPromptLastTime(Context context, long currentTime) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_ADVERT_PROMPT, currentTime);
    }

    /**
     * return the last time advert prompt
     */
    public static long getAdvertPromptLastTime(Context context) {
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_ADVERT_PROMPT, -1l);
    }

    /**
     * save the last time coupon prompt
     */
    public static void saveCouponPromptLastTime(Context context, long currentTime) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_COUPON_PROMPT, currentTime);
    }

    /**
     * return the last time coupon prompt
     */
    public static long getCouponPromptLastTime(Context context) {
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_COUPON_PROMPT, -1l);
    }

    /**
     * 首页category红点
     */
    public static boolean getHomeCategoryDot(Context context) {
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_HOME_CATEGORY_DOT, false);
    }
    /**
     * 首页category红点
     */
    public static void saveHomeCategoryDot(Context context, boolean isShown) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_HOME_CATEGORY_DOT, isShown);
    }
    /**
     * 切换样式提示显示次数
     */
    public static int getGridStyleTipCount(Context context) {
        // Starts at 0; to count up, a caller reads this value and passes value + 1 to
        // saveGridStyleTipCount, since nothing here increments it.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_PRODUCT_LIST_UI_STYLE, 0);
    }

    /**
     * Overwrites the stored count with the given value; no bounds are checked, so any int is
     * stored as given.
     */
    public static void saveGridStyleTipCount(Context context, int count) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_PRODUCT_LIST_UI_STYLE, count);
    }

    /**
     * 是否以每行显示两个的方式进行显示
     */
    public static boolean getGridStyle(Context context) {
        // Defaults to true, so the grid layout is used until saveGridUiStyle stores false.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_IS_GRID_UI_STYLE, true);
    }

    /**
     * 保存是否以每行显示两个的方式进行显示
     */
    public static void saveGridUiStyle(Context context, boolean isGridStyle) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_IS_GRID_UI_STYLE, isGridStyle);
    }


    /**
     * Pairs with isAllowPacket below, which reads false until true has been saved here.
     */
    public static void saveAllowPacket(Context context, boolean isAllow) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_ALLOW_PACKET, isAllow);
    }

    public static boolean isAllowPacket(Context context) {
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_ALLOW_PACKET, false);
    }

    /**
     * 是否显示分享tips
     */
    public static boolean getProductListShareTips(Context context) {
        // Defaults to false, so the share tips stay hidden until saveProductListShareTips stores
        // true.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_PRODUCT_LIST_SHARE_TIPS, false);
    }

    /**
     * 保存是否需要显示分享tips
     */
    public static void saveProductListShareTips(Context context, boolean needShow) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_PRODUCT_LIST_SHARE_TIPS, needShow);
    }

    /**
     * save the last time carousel advert
     */
    public static void saveCarouseAdvertLastTime(Context context, long currentTime) {
        // Writes the same key that getCarouselAdvertLastTime reads, though the two method names
        // are spelled differently.
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_CAROUSEL_ADVERT, currentTime);
    }

    /**
     * return the last time carousel advert
     */
    public static long getCarouselAdvertLastTime(Context context) {
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_CAROUSEL_ADVERT, -1l);
    }

    /**
     * save the last position carousel advert
     */
    public static void saveCarouseAdvertLastPosition(Context context, int position) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_CAROUSEL_ADVERT_POSITION, position);
    }

    /**
     * return the last position carousel advert
     */
    public static int getCarouselAdvertLastPosition(Context context) {
        // -1 is the default, so it means no position has been saved rather than a valid index.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_CAROUSEL_ADVERT_POSITION, -1);
    }

    /**
     * get the bool value stored under the given permission key
     */
    public static boolean getPermissionDefine(Context context, String key) {
        // The key comes from the caller and shares the store with the fixed keys above, so passing
        // one of those names would address that setting.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, key, false);
    }

    /**
     * save the bool value under the given permission key
     */
    public static void savePermissionDefine(Context context, String key, boolean isCheck) {
        // Writes under the caller's key; getPermissionDefine with the same key returns this value,
        // and false before any save.
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, key, isCheck);
    }

    /**
     * 是否显示提现说明
     */
    public static boolean getWithdrawDiscriptionShow(Context context) {
        // Defaults to true, so the withdrawal description shows until saveWithdrawDiscriptionShow
        // stores false.
        return PreferenceUtils.getValue(context, WHOLESALE_PREFERENCE_NAME, KEY_WITHDRAW_DISCRIPTION_SHOW, true);
    }

    /**
     * 保存提现说明是否显示
     */
    public static void saveWithdrawDiscriptionShow(Context context, boolean show) {
        PreferenceUtils.saveValue(context, WHOLESALE_PREFERENCE_NAME, KEY_WITHDRAW_DISCRIPTION_SHOW, show);
    }
}
