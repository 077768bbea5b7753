/*
 * Shows short toasts through one shared Toast object, reusing it so a new message replaces the
 * shown text rather than queueing another toast. showShortToast must run on the UI thread;
 * showShortToastByUI posts it there from an Activity.
 */
package com.jalsalia.vchat2.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 弹出式信息提示
 */
public class ToastUtil {
    protected static Toast toast = null;
    private static String oldMsg;
    private static long oneTime =0;
    private static long twoTime =0;

    /**
     * 弹出短时间提示信息,避免重复信息不停的弹出给用户烦躁的感觉（相同提示信息只有连续弹出毫无间隔时才忽略）
     * @param content
     */
    public static void showShortToast(Context context,String content) {
        if (toast == null) {
            // Created from the application context so the static field never holds an Activity.
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // Repeating the previous text calls show() again only when the clock has moved on
            // since oneTime; a new text is stored in oldMsg and written into the shared toast.
            if (content.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = content;
                toast.setText(content);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    public static void showShortToastByUI(final Activity act, final String msg){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(act.getApplicationContext(),msg);
            }
        });
    }
}
