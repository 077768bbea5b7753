/*
 * Wraps one system WebView as the chat's Cordova web view. init runs once: it takes the plugin
 * manager, turns on JavaScript and storage, blocks file access and mixed content, and installs the
 * clients and the JS bridge. Page start, finish, progress and load errors go to the plugin manager
 * as messages. The manager's URL hooks decide what may navigate, load or call the bridge.
 * currentUrl links the threads: the UI thread sets it when a page starts or is loaded, and the
 * bridge reads it to check the caller.
 */
package com.jalsalia.vchat2.app.cordova;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvevo.jalsalia.commons.cordova.CordovaInjectHelper;
import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;
import com.ralvevo.jalsalia.commons.cordova.IPluginManager;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.LogUtils;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

/**
 * The chat's Cordova web view on the system WebView. The page calls plugins through the JS object
 * {@link #JS_BRIDGE_NAME}: exec(service, action, callbackId, argsJson), as cordova.js 3.x does;
 * answers come back through cordova.callbackFromNative (see CallbackContext).
 */
public class CordovaWebViewImpl implements CordovaWebView {

    private static final String TAG = "CordovaWebViewImpl";
    public static final String JS_BRIDGE_NAME = "_cordovaNative";

    private final WebView webView;
    private PluginManager pluginManager;
    /**
     * Volatile because the bridge reads it on the WebView's JavaScript thread while the UI thread
     * writes it.
     */
    private volatile String currentUrl;

    public CordovaWebViewImpl(Context context, CordovaPreferences preferences) {
        this.webView = new WebView(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(ICordovaInterface cordovaInterface) {
        if (pluginManager != null) {
            return;
        }
        IPluginManager manager = CordovaInjectHelper.getInstance(webView.getContext(), cordovaInterface, IPluginManager.class);
        // Uses the injected manager when it is this package's PluginManager; otherwise it builds
        // one for this view.
        pluginManager = manager instanceof PluginManager ? (PluginManager) manager : new PluginManager(this, cordovaInterface);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Keeps the system user agent and appends tags that include the app's version name.
        settings.setUserAgentString(settings.getUserAgentString() + " JALSALIA/"
                + CommonUtils.getAppVersionName(webView.getContext()) + " VCHAT/2.13.5");
        webView.setWebViewClient(new EngineClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100 and is passed on unchanged.
                pluginManager.postMessage("onProgressChanged", newProgress);
            }
        });
        webView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        pluginManager.init();
    }

    private class EngineClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentUrl = url;
            pluginManager.postMessage("onPageStarted", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pluginManager.postMessage("onPageFinished", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (Exception e) {
                // A failed put is only logged, and the partial object is still posted.
                LogUtils.e(TAG, "onReceivedError", e);
            }
            pluginManager.postMessage("onReceivedError", data);
        }

        /**
         * Urls the plugins allow stay in the page; others may be opened outside, the rest are
         * dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the url in place; every other path returns
            // true, meaning the load is handled here. Navigation is asked first, so a url a plugin
            // allows there is never sent outside.
            if (pluginManager.shouldAllowNavigation(url)) {
                return false;
            }
            if (pluginManager.shouldOpenExternalUrl(url)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // A non-activity context can start an activity only with this flag, and the
                    // view's context need not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e(TAG, "no app for " + url, e);
                }
            } else {
                LogUtils.i(TAG, "navigation blocked: " + url);
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This runs off the UI thread. A blocked request gets an empty text/plain body instead
            // of the resource; returning null lets the WebView fetch it normally.
            if (!pluginManager.shouldAllowRequest(url)) {
                LogUtils.i(TAG, "request blocked: " + url);
                return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
            }
            return null;
        }
    }

    /**
     * Called by the page on the WebView's JS thread.
     */
    private class JsBridge {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String argsJson) {
            // Read once so the check and the log see the same value. Before any page has started
            // or been loaded it is null, and every call is refused.
            String url = currentUrl;
            if (url == null || !pluginManager.shouldAllowBridgeAccess(url)) {
                LogUtils.e(TAG, "bridge access denied for " + url);
                return "";
            }
            pluginManager.exec(service, action, callbackId, argsJson);
            // Results go back through the callback id, not through this return value, which is
            // always empty.
            return "";
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(final String url) {
        // WebView must be driven from its UI thread, so a call from another thread reposts itself
        // there and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        if (url.startsWith("javascript:")) {
            // Script urls run in the current page without navigating and leave currentUrl
            // unchanged, for example "javascript:foo()" runs "foo()".
            webView.evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            // Set before loading so bridge calls are checked against the new url even before
            // onPageStarted fires.
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void handleDestroy() {
        // Loading is stopped and the view detached from its parent first, so the destroyed view is
        // no longer part of the layout.
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
