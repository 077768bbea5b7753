/*
 * Base for per-fragment statistics clients. The lifecycle hooks default to no-ops. Subclasses must
 * supply page upload and the page-stack bookkeeping.
 */
package com.synerel.sdk.base;

/**
 * Fragment 的页面统计客户端：BaseFragment 在各生命周期回调它。
 */
public abstract class StatisticsFragmentClient {
    /**
     * Fragment this client reports on, fixed at construction.
     */
    protected BaseFragment baseFragment;

    public StatisticsFragmentClient(BaseFragment fragment) {
        this.baseFragment = fragment;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** 是否统计本页面。 */
    public boolean isCpEnabledV2() {
        return true;
    }

    /** 上报页面。 */
    protected abstract void uploadCpPageV2();

    /** 页面入栈。 */
    public abstract void put2Stack();

    /** 页面出栈。 */
    public abstract void popPageStack();

    /** 入栈时间，即页面栈中的 key。 */
    public abstract long getPut2StackTime();
}
