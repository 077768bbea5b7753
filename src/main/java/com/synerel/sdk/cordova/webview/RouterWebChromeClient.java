/*
 * WebChromeClient that turns tagged JavaScript prompts into synchronous calls to the app and runs
 * the page's file chooser. onJsPrompt parses each tagged call and asks two handlers in turn.
 * callJs pushes events the other way through evaluateJavascript on the main thread. For file
 * choosing, the hosting activity must forward its results to onActivityResult, which completes the
 * pending callback.
 */
package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;

import org.json.JSONObject;

/**
 * The bridge between a page of the plain H5 container (CommonWebActivity) and the app.
 * The page calls the app with prompt(JSON.stringify({eventName, message}), PROMPT_TAG); the app's
 * answer (a BaseJsResponse as JSON, or "" when nobody handles the event) is the prompt's return
 * value. The screen's RouterCallBack answers first, then CordovaWebConfig.mCommonRouterCallBack.
 * The app tells the page about its events with callJs: VipJSBridge.onEvent(eventName, message).
 * It also runs the page's file choosers.
 */
public class RouterWebChromeClient extends WebChromeClient {

    public static final String PROMPT_TAG = "vipjs:";
    private static final int REQUEST_FILE_CHOOSER = 0x5201;

    public interface RouterCallBack {
        BaseJsResponse<?> jsCall(WebView webView, String url, String message, JsCallMessage js);
    }

    private final CordovaWebView webView;
    private final RouterCallBack callBack;
    private final Activity activity;
    /**
     * The chooser callback still waiting for a result; null when none is pending.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public RouterWebChromeClient(CordovaWebView webView, RouterCallBack callBack, Activity activity) {
        this.webView = webView;
        this.callBack = callBack;
        this.activity = activity;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts without the tag keep the WebView's normal dialog behaviour.
        if (!PROMPT_TAG.equals(defaultValue)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        BaseJsResponse<?> response = null;
        try {
            JSONObject obj = new JSONObject(message);
            JsCallMessage js = new JsCallMessage();
            js.eventName = obj.optString("eventName");
            js.message = obj.optString("message");
            if (callBack != null) {
                response = callBack.jsCall(view, url, message, js);
            }
            // The common handler is asked only when the screen's handler is missing or returns
            // null.
            if (response == null && CordovaWebConfig.mCommonRouterCallBack != null) {
                response = CordovaWebConfig.mCommonRouterCallBack.jsCall(view, url, message, js);
            }
        } catch (Exception e) {
            VSLog.error(RouterWebChromeClient.class, e);
        }
        // The prompt is always confirmed, so the page's prompt call always returns. Returning true
        // stops the WebView from showing a dialog.
        result.confirm(response == null ? "" : JsonUtils.parseObj2Json(response));
        return true;
    }

    public void callJs(String eventName) {
        // Sends the event with a null message and ignores the page's answer.
        callJs(null, eventName, null);
    }

    /**
     * Tells the page about an event of the app; callback gets what the page's handler returns.
     */
    public void callJs(final String message, final String eventName, final ValueCallback<String> callback) {
        // quote turns each value into a JavaScript string literal. For eventName "pageShow" and no
        // message this gives window.VipJSBridge && VipJSBridge.onEvent("pageShow",null); which
        // does nothing on a page without the bridge.
        final String js = "window.VipJSBridge && VipJSBridge.onEvent(" + JSONObject.quote(eventName) + ","
                + (message == null ? "null" : JSONObject.quote(message)) + ");";
        // evaluateJavascript has to run on the main thread, so calls from other threads are posted
        // to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, callback);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, callback);
                }
            });
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (this.filePathCallback != null) {
            // A chooser that is still pending is answered with null first, because the WebView
            // waits for every callback to be answered.
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // With no activity to pick files, the callback is dropped and returning false hands
            // the request back to the WebView.
            this.filePathCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null when the user cancels, which the page sees as no files
            // chosen.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
