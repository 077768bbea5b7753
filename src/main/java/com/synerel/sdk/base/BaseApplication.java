/*
 * Keeps a static reference to the single Application so code without a Context can reach it. A
 * main-thread Handler is created lazily and shared.
 */
package com.synerel.sdk.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * 应用基类：提供全局 Context 与主线程 Handler，并持有页面统计客户端的工厂。
 */
public class BaseApplication extends Application {
    /**
     * Set in attachBaseContext, so ContentProviders, which start before onCreate, already see it.
     */
    private static BaseApplication instance;
    private static Handler handler;
    /** 服务器时间与本机时间之差（毫秒） */
    protected static long time_delta;

    /** 由应用设置；BaseActivity、BaseFragment 用它生成各自的统计客户端。 */
    protected StatisticsClientProvider statisticsClientProvider;

    public static Context getAppContext() {
        return instance;
    }

    public static synchronized Handler getHandler() {
        // Created on first use and bound to the main looper, so posted work always runs on the UI
        // thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public StatisticsClientProvider getStatisticsClientProvider() {
        return statisticsClientProvider;
    }

    /**
     * 结束本进程。
     */
    public void killProcess() {
        // Ends the process at once, without further lifecycle callbacks.
        Process.killProcess(Process.myPid());
    }
}
