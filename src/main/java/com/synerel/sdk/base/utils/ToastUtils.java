/*
 * Shows short or long toasts by posting them to the application's Handler, skipping null or empty
 * text.
 */
package com.synerel.sdk.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.synerel.sdk.base.BaseApplication;

/**
 * 在主线程弹出 Toast，空文本不弹。
 */
public class ToastUtils {

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The toast is built and shown later on the handler's thread with the application context,
        // so callers need no activity.
        BaseApplication.getHandler().post(() -> Toast.makeText(BaseApplication.getAppContext(), text, duration).show());
    }
}
