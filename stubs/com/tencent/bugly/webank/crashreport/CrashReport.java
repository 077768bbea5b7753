// Stand-in for the crash reporter shipped renamed inside the WeBank OCR AAR
// (com.tencent.bugly.webank.crashreport, not served). A crash-reporting service is not rebuilt:
// the calls WbCloudOcrSimpleSDK makes are accepted and nothing is reported.
package com.tencent.bugly.webank.crashreport;

import android.content.Context;

public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            return this;
        }
    }

    /**
     * Empty body, unlike Bugly's initCrashReport, which installs an uncaught-exception handler;
     * here crashes reach only the handlers already set.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setSdkExtraData(Context context, String appId, String version) {
    }

    public static void putUserData(Context context, String key, String value) {
    }
}
