/*
 * Declares the factory a BaseApplication hands out to build per-page statistics clients for
 * activities and fragments.
 */
package com.synerel.sdk.base;

import com.synerel.sdk.base.activity.BaseActivity;

/**
 * 为每个页面生成统计客户端。
 */
public interface StatisticsClientProvider {
    StatisticsActivityClient makeActivityClient(BaseActivity activity);

    StatisticsFragmentClient makeFragmentClient(BaseFragment fragment);
}
