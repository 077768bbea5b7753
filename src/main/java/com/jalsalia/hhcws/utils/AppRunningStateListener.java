/*
 * Tracks app visibility from activity lifecycle callbacks once registered with the Application.
 * Started activities raise a counter and stopped ones lower it, so a positive count means some
 * activity is visible. When the count climbs from 0 to 1 after a real trip to the background, an
 * AppReturnForegroundEvent is posted on the default EventBus. The most recently resumed activity
 * is held through a weak reference, so this listener never keeps it alive.
 */
package com.jalsalia.hhcws.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 跟踪应用前后台：记录当前在前台的 Activity，所有页面都到后台后再有页面回到前台时发出 AppReturnForegroundEvent。
 * 进程将被杀掉时（killingProcess）不再发出事件。
 */
public class AppRunningStateListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities. onActivityStopped clamps it at 0, so a stop without a
     * recorded start cannot drive it negative.
     */
    private int mStartedCount;
    private boolean mWentBackground;
    private boolean mKilling;
    private WeakReference<Activity> mForegroundActivity;

    public Activity getForegroundActivity() {
        return mForegroundActivity == null ? null : mForegroundActivity.get();
    }

    public boolean isAppInForeground() {
        return mStartedCount > 0;
    }

    public void killingProcess() {
        mKilling = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // After killingProcess the background flag stays set but no event is posted.
        if (mStartedCount == 1 && mWentBackground && !mKilling) {
            mWentBackground = false;
            EventBus.getDefault().post(new AppReturnForegroundEvent());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mForegroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount = Math.max(0, mStartedCount - 1);
        if (mStartedCount == 0) {
            // A stop caused by rotation or another configuration change does not count as going to
            // the background, because the activity restarts at once. The OR keeps an earlier true.
            mWentBackground = mWentBackground || !activity.isChangingConfigurations();
            if (getForegroundActivity() == activity) {
                mForegroundActivity = null;
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getForegroundActivity() == activity) {
            mForegroundActivity = null;
        }
    }
}
