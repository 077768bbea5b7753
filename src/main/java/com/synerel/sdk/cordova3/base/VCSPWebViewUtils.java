/*
 * Appends the given token to a web view's existing user agent, separated by a space, and turns off
 * password saving. A null view is ignored.
 */
package com.synerel.sdk.cordova3.base;

import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.synerel.sdk.base.utils.VSLog;

public class VCSPWebViewUtils {

    /**
     * 设置VipUA
     *
     * @param webView
     */
    public static void setVipUserAgentString(WebView webView, String vipua) {
        if (webView == null)
            return;
        WebSettings settings = webView.getSettings();
        String oldUA = settings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        // If the existing agent is empty, the result is the token alone, with no leading space.
        if (!TextUtils.isEmpty(oldUA))
            sb.append(oldUA).append(" ");
        sb.append(vipua);
        vipua = sb.toString();
        VSLog.info(VCSPWebViewUtils.class, "vipua = " + vipua);
        settings.setUserAgentString(vipua);
        webView.getSettings().setSavePassword(false);

    }
}
