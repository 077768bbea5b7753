/*
 * Sends the answer to one JavaScript call back to the page as a javascript: URL on the web view.
 * The shared finished flag lets only the first of success and error through.
 */
package com.ralvevo.jalsalia.commons.cordova;

import org.json.JSONObject;

/**
 * Answers one JS call: the result goes back to the page through
 * cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback), status 1 for
 * OK and 9 for ERROR. Only the first answer is sent.
 */
public class CallbackContext {

    private static final int STATUS_OK = 1;
    private static final int STATUS_ERROR = 9;

    private final String callbackId;
    private final ICordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, ICordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        sendResult(true, "");
    }

    public void success(int message) {
        sendResult(true, String.valueOf(message));
    }

    public void success(String message) {
        // The text is quoted as a JSON string; null becomes the JS value null.
        sendResult(true, message == null ? "null" : JSONObject.quote(message));
    }

    public void error(int message) {
        sendResult(false, String.valueOf(message));
    }

    private synchronized void sendResult(boolean success, String jsMessage) {
        if (finished) {
            return;
        }
        // Set before the null check, so a context without a web view or id also drops every later
        // answer.
        finished = true;
        if (webView == null || callbackId == null) {
            return;
        }
        // For the id "Cb1", success("ok") loads
        // javascript:cordova.callbackFromNative("Cb1",true,1,["ok"],false); and success() sends an
        // empty array.
        webView.loadUrl("javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + success + "," + (success ? STATUS_OK : STATUS_ERROR) + ",[" + jsMessage + "],false);");
    }
}
