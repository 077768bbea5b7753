/*
 * Persists the signed-in user's fields in a private SharedPreferences file and keeps one in-memory
 * UserEntity as a cache in front of it. Writes commit synchronously and then update the cache.
 * Reads build the cache once and return the same instance afterwards, and clear drops both while
 * keeping the user name on disk.
 */
package com.jalsalia.hhcws.session;

import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 这里使用SharedPreferences简单存储用户信息
 */
public class UserEntityKeeper {

    private static final String PREFERENCES_NAME = "com_synerel_session";

    private static final String KEY_USER_TOKEN = "token";

    private static final String KEY_USER_SECRET = "secret";

    private static final String KEY_ID = "uid";

    private static final String KEY_NAME = "uname";

    private static final String KEY_HEAD_IMAGE_URL = "key_headImageUrl";

    private static final String KEY_NICK_NAME = "key_nickname";

    private static final String KEY_VIPLEVEL = "vipLevel";

    private static final String KEY_INVITATION_CODE_FLAG = "invitation_code_flag";

    /**
     * Null until the first read or full write; every method keeps it in step with the stored
     * values.
     */
    private static UserEntity mUserEntity;

    /**
     * 保存user_token到 SharedPreferences
     */
    public static void writeAccessToken(UserEntity entity) {

        // A null entity is ignored, leaving both storage and cache unchanged.
        if (entity == null) {
            return;
        }

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_TOKEN, entity.userToken);
        editor.putString(KEY_USER_SECRET, entity.userSecret);
        editor.putString(KEY_ID, entity.userId);
        editor.putString(KEY_HEAD_IMAGE_URL, entity.userAvator);
        editor.putString(KEY_NAME, entity.userName);
        editor.putString(KEY_NICK_NAME, entity.nickName);
        editor.putInt(KEY_VIPLEVEL, entity.vipLevel);
        editor.putBoolean(KEY_INVITATION_CODE_FLAG, entity.inputInvitationCodeFlag);
        editor.commit();

        // The caller's own object becomes the cache, so later changes to it are seen by every
        // reader.
        mUserEntity = entity;

    }

    /**
     * 保存会员等级
     */
    public static void writeVipLevel(int vipLevel) {

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(KEY_VIPLEVEL, vipLevel);
        editor.commit();

        // With no cache yet, only the stored value changes; the next readAccessToken picks it up
        // from storage.
        if (mUserEntity != null) {
            mUserEntity.vipLevel = vipLevel;
        }

    }

    /**
     * 邀请码标识符
     */
    public static void writeInvitationCodeFlag(boolean flag) {

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_INVITATION_CODE_FLAG, flag);
        editor.commit();

        if (mUserEntity != null) {
            mUserEntity.inputInvitationCodeFlag = flag;
        }
    }

    /**
     * 从 SharedPreferences读取user_token信息
     *
     * @return 用户信息
     */
    public static UserEntity readAccessToken() {

        // 已缓存则直接返回
        if (mUserEntity != null) {
            // Callers get the shared instance, so setting its fields alters the cache without
            // touching storage.
            return mUserEntity;
        }

        // Missing keys fall back to empty strings, 0 and false, so the result is never null; after
        // clear, for example, only userName can be non-empty.
        mUserEntity = new UserEntity();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);

        mUserEntity.userToken = pref.getString(KEY_USER_TOKEN, "");
        mUserEntity.userSecret = pref.getString(KEY_USER_SECRET, "");
        mUserEntity.userId = pref.getString(KEY_ID, "");
        mUserEntity.userName = pref.getString(KEY_NAME, "");
        mUserEntity.userAvator = pref.getString(KEY_HEAD_IMAGE_URL, "");
        mUserEntity.nickName = pref.getString(KEY_NICK_NAME, "");
        mUserEntity.vipLevel = pref.getInt(KEY_VIPLEVEL, 0);
        mUserEntity.inputInvitationCodeFlag = pref.getBoolean(KEY_INVITATION_CODE_FLAG, false);

        return mUserEntity;
    }

    /**
     * 清空token
     */
    public static void clear() {

        mUserEntity = null;

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // 清空时保留用户名
        String name = pref.getString(KEY_NAME, "");

        editor.clear();
        editor.putString(KEY_NAME, name);

        editor.commit();

    }
}
