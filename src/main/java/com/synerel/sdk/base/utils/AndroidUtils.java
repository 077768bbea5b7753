/*
 * Static helpers for screen metrics, the keyboard, the clipboard, dialing and device information.
 * Methods without a Context argument use BaseApplication.getAppContext(), so they depend on it
 * returning a usable context. Most system-service lookups check for null and then do nothing
 * rather than throw.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.synerel.sdk.base.BaseApplication;

import java.util.UUID;

/**
 * 设备与界面工具：尺寸换算、屏幕尺寸、状态栏与导航栏高度、软键盘、剪贴板、拨号、设备标识。
 */
public class AndroidUtils {
    /**
     * Preferences file that holds the fallback device id generated by getDeviceId.
     */
    private static final String PREFS = "android_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Context app() {
        return BaseApplication.getAppContext();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, truncated to 10dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    /** 图片解码的像素格式。 */
    public static Bitmap.Config getBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }

    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus is requested first because the input method attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void keyboardOff(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the given field's window, and does nothing if the field or the
        // service is null.
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void keyboardOn(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so calling this while the keyboard is
            // showing can hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Uses whichever view holds focus; with nothing focused, no keyboard is hidden.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If the resource is not
        // found the id is 0, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 状态栏高度：窗口可见区域的顶部，取不到时用系统尺寸。 */
    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is 0 when the window reports no visible top inset, so the system dimension is
        // used instead.
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    /** 底部虚拟按键高度：屏幕真实高度减去可用高度。 */
    public static int getVirtualHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Example: a real height of 2400 with 2280 usable gives 120. The result is clamped to 0 if
        // usable ever exceeds real.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static int getNavigationHeight(Context context) {
        // Same name lookup as getStatusBarHeight, returning 0 when the resource is absent.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBar(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void copy2Clipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** 确认后拨打电话。 */
    public static void callPhone(final Context context, String title, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("呼叫", (dialog, which) -> {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK lets this start from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }

    /** 设备标识：ANDROID_ID，取不到时为本机生成并保存的 UUID。 */
    public static String getDeviceId() {
        Context context = app();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        // An id is generated only when nothing is stored, so the fallback id stays the same across
        // calls and launches until the preferences are cleared.
        if (id == null) {
            // A random UUID with the dashes removed, giving 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() updates the in-memory value at once, so an immediate second call already
            // sees the stored id.
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getAppVersionName(String defaultName) {
        try {
            Context context = app();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An empty or missing versionName also falls back to defaultName.
            return TextUtils.isEmpty(info.versionName) ? defaultName : info.versionName;
        } catch (Exception e) {
            // Any lookup failure returns defaultName instead of throwing.
            return defaultName;
        }
    }

    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static String getAndroidOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
