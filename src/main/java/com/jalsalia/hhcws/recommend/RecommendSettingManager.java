/*
 * Stores the personalised-recommendation switch in shared preferences and posts a
 * RecommendSettingChangeEvent on the default EventBus on every toggle; reads default to on when
 * nothing was saved.
 */
package com.jalsalia.hhcws.recommend;

import com.synerel.sdk.base.utils.SharePreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 个性化推荐设置开关
 */
public class RecommendSettingManager {

    private static final String RECOMNEND_SETTING_OPEN = "recommend_setting_open";


    public static void toggle(boolean isChecked) {
        SharePreferencesUtil.saveBoolean(RECOMNEND_SETTING_OPEN,isChecked);
        EventBus.getDefault().post(new RecommendSettingChangeEvent());
    }

    public static boolean isOpen(){
      return   SharePreferencesUtil.getBoolean(RECOMNEND_SETTING_OPEN, true);
    }
}
