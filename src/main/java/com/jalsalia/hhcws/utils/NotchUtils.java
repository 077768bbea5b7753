/*
 * Detects a display cutout from the decor view's root window insets, which exist only once the
 * window is attached. Before that, and for a null activity, it answers false.
 */
package com.jalsalia.hhcws.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏判断。
 */
public class NotchUtils {

    /**
     * 屏幕有挖孔/刘海（DisplayCutout）时为 true；窗口尚未附着时为 false。
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
