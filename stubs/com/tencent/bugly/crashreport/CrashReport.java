// Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport): the served SDK uploads to Bugly's servers,
// which can't be had here. This plain stand-in keeps each uncaught crash in a local file instead
// (files/crashreport/crash-<time>.txt, with the app id, channel, version and user id), then hands the crash on.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {
    private static volatile String sUserId;
    private static volatile boolean sInstalled;

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /**
     * isDebug is ignored here, while in Bugly it turns on the SDK's debug logging.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        final File dir = new File(context.getApplicationContext().getFilesDir(), "crashreport");
        final String appIdValue = appId;
        final UserStrategy userStrategy = strategy;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                try {
                    dir.mkdirs();
                    try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                        out.println("appId: " + appIdValue);
                        if (userStrategy != null) {
                            out.println("channel: " + userStrategy.appChannel);
                            out.println("version: " + userStrategy.appVersion);
                        }
                        out.println("userId: " + sUserId);
                        out.println("thread: " + thread.getName());
                        error.printStackTrace(out);
                    }
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static class UserStrategy {
        String appChannel;
        String appVersion;
        long appReportDelay;
        boolean enableNativeCrashMonitor = true;

        public UserStrategy(Context context) {
        }

        public synchronized UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public synchronized UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /** Nothing is uploaded here, so the delay only is kept. */
        public synchronized UserStrategy setAppReportDelay(long delayMillis) {
            this.appReportDelay = delayMillis;
            return this;
        }

        /** There is no native crash monitor in this stand-in; the setting only is kept. */
        public synchronized UserStrategy setEnableNativeCrashMonitor(boolean enable) {
            this.enableNativeCrashMonitor = enable;
            return this;
        }
    }
}
