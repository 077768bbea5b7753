/*
 * Static screen helpers: dp-to-pixel conversion, the fade transition used for both entering and
 * leaving, and a check for a debuggable build.
 */
package com.jalsalia.vchat2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ActivityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Transition of a chat screen coming in.
     */
    public static void enterAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Transition of a chat screen going away.
     */
    public static void exitAnim(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static boolean isApkDebugable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure reading the flags counts as a non-debuggable build.
            return false;
        }
    }
}
