/*
 * Opens a URL in an external app through an ACTION_VIEW intent after a 3 second delay. A URL that
 * isNullString rejects is logged and dropped. If no activity can handle the intent, a toast is
 * shown instead of throwing.
 */
package com.synerel.sdk.cordova3.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;

public class VCSPVCSPViewUtils {

    public static void gotoExternalBrowser(final Context context, final String targetUrl, final String from) {
        if (VCSPSDKUtils.isNullString(targetUrl)) {
            VSLog.error(VCSPVCSPViewUtils.class, "gotoExternalBrowser: url can't be null!");
            return;
        }

        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Uri uri = Uri.parse(targetUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("无法找到浏览器");
                }
            }
        }, 3000L);
    }
}
