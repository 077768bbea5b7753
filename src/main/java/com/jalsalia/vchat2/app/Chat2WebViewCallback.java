/*
 * Web view callbacks for a BaseActivity that must also implement IBaseWebViewActivity, because the
 * chat-page, error and progress paths cast to it. URL loads are intercepted in three ways: two
 * chat page addresses open VChat, the back address runs the activity's back handling, and decoded
 * promo-host URLs with a query are handed to the service as an app jump when the service enables
 * open-url handling. Load errors swap the web view for the error view, and progress updates drive
 * the progress bar.
 */
package com.jalsalia.vchat2.app;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.aidl.VChatAidl;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.WebViewUtils;

import java.net.URLDecoder;
import java.util.Map;

public class Chat2WebViewCallback<T> implements WebViewUtils.WebViewCallback {

    private BaseActivity activity;

    public Chat2WebViewCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        Log.i(activity.getTAG(), "shouldOverrideUrlLoading=" + url);
        if (url.contains("support.shop.example/WebChat/chat/wapchat_key.jsp") || url.contains("support.shop.example/WebChat/chat/wapchat_vip.jsp")) {
            ((IBaseWebViewActivity) activity).openVChat("1");
            return true;
        } else if (url.contains("support.shop.example/back")) {
            activity.onBackClick();
            return true;
        } else {
            try {
                // The URL is decoded first so the text after the first '?' can be read as JSON.
                // For example, a decoded query of {"k":"v"} is passed as that JSON text to both
                // onDoAction and jump2App.
                String realUrl = URLDecoder.decode(url, "utf-8");
                VChatAidl vchatAidl = activity.getVchatAidl();
                if (vchatAidl != null && vchatAidl.isSetOpenUrl()) {
                    if (realUrl.contains("promo.shop.example")
                            && realUrl.contains("?")) {
                        // The action callback is optional and runs before the jump.
                        if (vchatAidl != null && vchatAidl.isSetVChatAction()) {
                            String actionType = "active_te_vchat_robot_jump";
                            Map<String, Object> dataMap = JsonUtil.jsonStrToMap(realUrl.substring(realUrl.indexOf("?") + 1));
                            vchatAidl.onDoAction(actionType, dataMap);
                        }
                        vchatAidl.jump2App(realUrl.substring(realUrl.indexOf("?") + 1));
                        return true;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(activity.getTAG(), "jump2App error", e);
            }

            // Returning true stops the web view from loading, so only URLs that
            // WebViewUtils.isValidUrl rejects are blocked here; decoding or binder errors also
            // fall through to this check.
            return !WebViewUtils.isValidUrl(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Each view is null-checked because the activity may not provide it; the flag lets the
     * activity know the page failed.
     */
    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        LogUtils.e("on received error");
        IBaseWebViewActivity baseWebViewActivity = (IBaseWebViewActivity) activity;
        if (baseWebViewActivity.getProgressBar() != null) {
            baseWebViewActivity.getProgressBar().setVisibility(View.GONE);
        }
        if (baseWebViewActivity.getErrorView() != null) {
            baseWebViewActivity.getErrorView().setVisibility(View.VISIBLE);
        }
        if (baseWebViewActivity.getWebView() != null) {
            baseWebViewActivity.getWebView().setVisibility(View.GONE);
        }
        baseWebViewActivity.setLoadError(true);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtils.i(activity.getName(), "onProgressChanged - newProgress = " + newProgress);
        if (((IBaseWebViewActivity) activity).getProgressBar() == null) {
            return;
        }
        // At 100 the bar is hidden; any other value shows it again if it was hidden and updates
        // its progress.
        if (newProgress == 100) {
            ((IBaseWebViewActivity) activity).getProgressBar().setVisibility(View.GONE);
        } else {
            if (((IBaseWebViewActivity) activity).getProgressBar().getVisibility() == View.GONE) {
                ((IBaseWebViewActivity) activity).getProgressBar().setVisibility(View.VISIBLE);
            }
            ((IBaseWebViewActivity) activity).getProgressBar().setProgress(newProgress);
        }
    }
}
