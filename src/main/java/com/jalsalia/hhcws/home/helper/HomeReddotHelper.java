/*
 * Tracks which red-dot badges have been shown, keeping a per-key boolean flag in memory and in a
 * private SharedPreferences file, and wipes that record once per time window. hasShownReddotV2
 * checks the in-memory map first, falls back to preferences, and caches what it reads.
 * saveReddotV2 and saveEntryReddot write true to both stores. saveRefreshTime uses timeOutOfRange
 * to test whether the last refresh came before the most recent 10:00 or 20:00 local boundary; if
 * it did, it clears the whole file and the map and records the current time. Flags stay set until
 * saveRefreshTime runs after a boundary has passed.
 */
package com.jalsalia.hhcws.home.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.PreferenceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HomeReddotHelper {
    /**
     * Key for the entry badge flag. It shares the preference file with KEY_LAST_REFRESH_TIME, so
     * clear() erases both.
     */
    private static final String KEY_CTG_CACHE          = "-1001";
    private static final String KEY_LAST_REFRESH_TIME  = "key_last_refresh_time";
    private static final String PREFERENCE_NAME        = "ctg_preference_name";

    private long mLastRefreshedTime = -1;
    /**
     * In-memory copy of every flag read or written. It must be cleared together with the
     * preference file, or hasShownReddotV2 would keep returning old true values.
     */
    private final Map<String, Boolean> mBooleanCache = new HashMap<>();

    public void saveEntryReddot() {
        mBooleanCache.put(KEY_CTG_CACHE, true);
        PreferenceUtils.saveValue(BaseApplication.getAppContext(), PREFERENCE_NAME, KEY_CTG_CACHE, true);
    }

    public boolean hasShownEntryReddot() {
        return hasShownReddotV2(KEY_CTG_CACHE);
    }

    public boolean hasShownReddotV2(String key) {
        if (mBooleanCache.containsKey(key)) {
            // Unboxing is safe because the map only ever receives primitive booleans.
            return mBooleanCache.get(key);
        }
        // A key that was never saved reads as false, meaning not yet shown.
        boolean shown = PreferenceUtils.getValue(BaseApplication.getAppContext(), PREFERENCE_NAME, key, false);
        mBooleanCache.put(key, shown);
        return shown;
    }

    public void saveReddotV2(String key) {
        mBooleanCache.put(key, true);
        PreferenceUtils.saveValue(BaseApplication.getAppContext(), PREFERENCE_NAME, key, true);
    }

    public void saveRefreshTime() {
        boolean needRefresh;
        // A positive value means the time was already loaded in this session. Otherwise it is read
        // from preferences, where -1 means never refreshed; -1 is earlier than any boundary, so
        // timeOutOfRange returns true.
        if (mLastRefreshedTime > 0) {
            needRefresh = timeOutOfRange(mLastRefreshedTime);
            if (needRefresh) {
                // Clearing the file also removes the stored refresh time, which is written again
                // just below.
                clear();
                mBooleanCache.clear();
                mLastRefreshedTime = getSystemTime();
                PreferenceUtils.saveValue(BaseApplication.getAppContext(), PREFERENCE_NAME, KEY_LAST_REFRESH_TIME, mLastRefreshedTime);
            }
        } else if (mLastRefreshedTime <= 0) {
            mLastRefreshedTime = PreferenceUtils.getValue(BaseApplication.getAppContext(), PREFERENCE_NAME, KEY_LAST_REFRESH_TIME, -1L);
            needRefresh = timeOutOfRange(mLastRefreshedTime);
            if (needRefresh) {
                clear();
                mBooleanCache.clear();
                mLastRefreshedTime = getSystemTime();
                PreferenceUtils.saveValue(BaseApplication.getAppContext(), PREFERENCE_NAME, KEY_LAST_REFRESH_TIME, mLastRefreshedTime);
            }
        }
    }

    private void clear() {
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static long getSystemTime() {
        return ParametersUtils.getExactlyCurrentTime();
    }

    /**
     * Returns true when lastTime is earlier than the latest boundary already passed. Before 10:00
     * that boundary is yesterday's 20:00, between 10:00 and 20:00 it is today's 10:00, and after
     * that it is today's 20:00. Example: at 15:30, a refresh at 09:00 the same day is before
     * 10:00, so the result is true.
     */
    private boolean timeOutOfRange(long lastTime) {
        long systemTime = getSystemTime();
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(systemTime);
        boolean out;
        Calendar start = (Calendar) cur.clone();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) cur.clone();
        end.set(Calendar.HOUR_OF_DAY, 20);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        //区分本地时间段
        if (cur.before(start)) { // 十点之前
            // Before 10:00, the last boundary passed is 20:00 on the previous day.
            end.add(Calendar.DATE, -1);
            out = lastTime >= end.getTimeInMillis() ? false : true;
        } else if (cur.before(end)) {
            out = lastTime >= start.getTimeInMillis() ? false : true;
        } else {
            out = lastTime >= end.getTimeInMillis() ? false : true;
        }
        return out;
    }
}
