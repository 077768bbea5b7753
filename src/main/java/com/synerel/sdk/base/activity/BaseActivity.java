/*
 * Base activity that builds its page in a fixed order and forwards lifecycle events to an optional
 * statistics client. The client is made once in onCreate from the application's provider. Every
 * later hook checks it for null, so an app without BaseApplication or without a provider still
 * runs, with statistics silently off. Subclasses supply the layout, views, data and listeners
 * through the abstract init methods.
 */
package com.synerel.sdk.base.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.StatisticsActivityClient;
import com.synerel.sdk.base.StatisticsClientProvider;

import java.util.Map;

/**
 * Activity 基类。onCreate 依次：设置 provideLayoutResId() 的布局（为 0 时不设置）、状态栏颜色
 * customStatusBarColor()（为 0 时保持主题色）、initView、initData、initListener，最后通知页面统计客户端。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected StatisticsActivityClient statisticsClient;
    /** 由 provideLayoutResId() 布局生成的内容视图 */
    protected View mRootView;
    /** 子类从布局中取得的标题栏 */
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = getApplication();
        if (application instanceof BaseApplication) {
            StatisticsClientProvider provider = ((BaseApplication) application).getStatisticsClientProvider();
            if (provider != null) {
                statisticsClient = provider.makeActivityClient(this);
            }
        }
        int layoutResId = provideLayoutResId();
        if (layoutResId != 0) {
            // The view is inflated with no parent, then set as content. When the id is 0,
            // mRootView stays null, so subclasses that set their own content must not read it.
            mRootView = getLayoutInflater().inflate(layoutResId, null);
            setContentView(mRootView);
        }
        int statusBarColor = customStatusBarColor();
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        // The client is notified last, after initView, initData and initListener have finished, so
        // it sees a fully set-up page.
        if (statisticsClient != null) {
            statisticsClient.onCreate();
        }
    }

    @Override
    protected void onResume() {
        // Each lifecycle override calls super first and only then informs the client.
        super.onResume();
        if (statisticsClient != null) {
            statisticsClient.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (statisticsClient != null) {
            statisticsClient.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statisticsClient != null) {
            statisticsClient.onDestroy();
        }
    }

    /** 页面布局，0 表示不设置。 */
    protected abstract int provideLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    /** 状态栏颜色，0 表示保持主题设置。 */
    protected int customStatusBarColor() {
        return 0;
    }

    /** 是否自动统计本页面。 */
    public boolean isCpEnabledV2() {
        return true;
    }

    /** 为 true 时 onCreate 不上报页面，由页面在数据就绪后调用 uploadCpPageV2。 */
    public boolean isUploadDelay() {
        return false;
    }

    /** 页面上报的附加参数。 */
    public Map<String, String> makeCpPageParams() {
        return null;
    }

    public void uploadCpPageV2() {
        if (statisticsClient != null) {
            statisticsClient.uploadCpPageV2();
        }
    }

    public long getPut2StackTime() {
        // Returns 0 when no statistics client exists, so callers get 0 rather than a stack key
        // when statistics are off.
        return statisticsClient == null ? 0 : statisticsClient.getPut2StackTime();
    }
}
