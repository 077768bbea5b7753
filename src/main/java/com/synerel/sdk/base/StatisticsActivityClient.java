/*
 * Abstract statistics client for one activity. The lifecycle hooks default to doing nothing, while
 * reporting and the page-stack methods must be implemented. It mirrors the fragment client that
 * BaseFragment forwards to.
 */
package com.synerel.sdk.base;

import com.synerel.sdk.base.activity.BaseActivity;

/**
 * Activity 的页面统计客户端：BaseActivity 在各生命周期回调它。
 */
public abstract class StatisticsActivityClient {
    /**
     * Held for the client's whole lifetime, so the client should not outlive the activity.
     */
    protected BaseActivity baseActivity;

    public StatisticsActivityClient(BaseActivity activity) {
        this.baseActivity = activity;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** 上报页面。 */
    public abstract void uploadCpPageV2();

    /** 页面入栈。 */
    public abstract void put2Stack();

    /** 页面出栈。 */
    public abstract void popPageStack();

    /** 入栈时间，即页面栈中的 key。 */
    public abstract long getPut2StackTime();
}
