/*
 * Opens in-app web pages and routes link URLs to screens. Web pages go through
 * startCommonWebActivity, which local H5 files also use once their file path is built. Links are
 * turned into an Intent by RouterWebViewClient.detachUrl, and that Intent is started only when it
 * has no action.
 */
package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

public class Cordova {
    public final static String ROUTERDATA_URL = "router_url";
    public final static String ROUTERDATA_DATA = "router_vipData";
    public final static String ROUTERDATA_TYPE = "router_type";

    /**
     * 打开一个CommonWebActivity
     */
    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent webIntent = new Intent(context, CommonWebActivity.class);
        // Android refuses to start an activity from a non-Activity context unless the Intent asks
        // for a new task.
        if (!(context instanceof Activity)) {
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        webIntent.putExtra("url", url);
        webIntent.putExtra("title", title);
        context.startActivity(webIntent);
    }

    public static void startNativeH5WebActivity(Context mContext, String url, String title) {
        Cordova.startCommonWebActivity(mContext, "file://" + H5FileDirManager.getHtmlPath() + "/" + url + ".html", title);
    }


    public static boolean handleSchemeUrl(Context mContext, String url) {
        return handleSchemeUrlAddFrom(mContext, url, null, null, 0);
    }

    /**
     * 处理link，origin_id不为空时附带来源参数
     *
     * @return 是否成功处理了link
     */
    public static boolean handleSchemeUrlAddFrom(Context mContext, String url, String origin_id, String ad_id, int frame) {
        // A null Intent counts as handled and returns true; an Intent with an action is not
        // started and returns false.
        Intent intent = RouterWebViewClient.detachUrl(url, mContext);
        if (intent == null) return true;
        if (intent != null && intent.getAction() == null) {
            // 附带来源参数
            if (origin_id != null) {
                intent.putExtra("origin_id", origin_id);
                intent.putExtra("ad_id", ad_id);
                intent.putExtra("frame", frame);
            }
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
