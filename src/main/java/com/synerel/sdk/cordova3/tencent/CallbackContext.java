/*
 * Wraps a callback id and the web view that carries results back to the page.
 */
package com.synerel.sdk.cordova3.tencent;

/**
 * Answers one JS call. The result reaches the page as
 * cordova.callbackFromNative(callbackId, isSuccess, status, [message], false); only the first
 * answer is sent.
 */
public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        // The check and the set happen under one lock, so if two threads answer at once only one
        // sends. finished is never reset, so every later answer is dropped.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        webView.sendPluginResult(pluginResult, callbackId);
    }
}
