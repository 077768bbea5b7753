/*
 * WebView subclass that applies one fixed configuration in every constructor and keeps a reference
 * to its RouterWebChromeClient. The typed setWebChromeClient and setWebViewClient overloads take
 * the Router client classes, and Java chooses them at compile time when the argument's static type
 * is a Router client. Only the chrome overload records its client, which refresh and
 * onActivityResult rely on.
 */
package com.synerel.sdk.cordova.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

/**
 * HTML5的网页加载的View
 */
public class CordovaWebView extends WebView {
    /**
     * Set only through the typed setWebChromeClient overload, and null otherwise.
     */
    private RouterWebChromeClient mRouterExchangeClent;

    public CordovaWebView(Context context) {
        super(context);
        settingWebview();
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingWebview();
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settingWebview();
    }

    /**
     * JavaScript and DOM storage are on, zoom is off, and mixed content and file access are
     * blocked. Database storage goes in the app-private "databases" directory.
     */
    private void settingWebview() {
        WebSettings setting = getSettings();
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setJavaScriptEnabled(true);
        setHapticFeedbackEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 禁止混合模式加载
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        setting.setAllowFileAccess(false);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        String dir = this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
        setting.setDatabasePath(dir);
        // Appends " name/version" from CordovaWebConfig.jsAppInfo to the default agent, so name N
        // and version 3.1 make the agent end in " N/3.1".
        setting.setUserAgentString(setting.getUserAgentString() + " " + CordovaWebConfig.jsAppInfo.getApp_name() + "/" + CordovaWebConfig.jsAppInfo.getApp_version());
        setting.setLoadWithOverviewMode(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setUseWideViewPort(true);
        setting.setPluginState(WebSettings.PluginState.ON);

        getSettings().setSavePassword(false); // 禁用密码保存功能,防止密码泄露
        requestFocus(); // 确保焦点获得

        // 允许js使用文件访问cookie后防止任意文件访问攻击漏洞
        try {
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        } catch (Exception e) {
        }

        // Default clients let the view work without further setup, and CommonWebFragment later
        // replaces them. The Activity cast throws for a non-Activity context; the exception is
        // caught and no chrome client is installed.
        setWebViewClient(new RouterWebViewClient(getContext()));
        try {
            setWebChromeClient(new RouterWebChromeClient(this, null, (Activity) this.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSettings().setSavePassword(false);
    }

    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        // this api has been deprecated.
        super.setWebViewClient(client);
    }

    public void setWebViewClient(RouterWebViewClient client) {
        super.setWebViewClient(client);
    }

    @Override
    @Deprecated
    public void setWebChromeClient(WebChromeClient client) {
        // this api has been deprecated.
        super.setWebChromeClient(client);
    }

    public void setWebChromeClient(RouterWebChromeClient client) {
        this.mRouterExchangeClent = client;
        super.setWebChromeClient(client);
    }

    /**
     * Requires a RouterWebChromeClient set through the typed overload, and asks the page to
     * refresh itself instead of reloading it.
     */
    public void refresh() {
        mRouterExchangeClent.callJs("web:refresh");
    }

    @Override
    public void loadUrl(String s) {
        super.loadUrl(s);
    }

    /**
     * Shape of the JSON carried by a "web:config" message from the page.
     */
    public static class WebConfig {
        public String title;
        public WebBtnItem rightItem;
        public WebBtnItem leftItem;
    }

    public static class WebBtnItem {
        public String icon;
        public String notify_event;
    }

    /**
     * Passes the result to the recorded chrome client and does nothing when none is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRouterExchangeClent != null) {
            mRouterExchangeClent.onActivityResult(requestCode, resultCode, data);
        }
    }

}
