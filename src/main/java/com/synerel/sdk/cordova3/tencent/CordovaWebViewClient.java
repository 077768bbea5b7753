/*
 * Forwards the page's lifecycle to the CordovaWebView, which hands it to the host's onMessage as
 * "onPageStarted" or "onPageFinished" with the url, or "onReceivedError" with a JSON object of
 * errorCode, description and url. Finish and error both call pageFinished first, so the load
 * timeout is disarmed before the host reacts. Every request is also checked here against Config's
 * whitelist.
 */
package com.synerel.sdk.cordova3.tencent;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web view client of a CordovaWebView: tells the host about the page's start, end and errors,
 * ends the load timeout, and blocks requests to hosts outside the whitelist (Config).
 */
public class CordovaWebViewClient extends WebViewClient {

    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        appView.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        appView.pageFinished();
        appView.postMessage("onPageFinished", url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error also ends the load, so the timeout callback does not run on top of the error
        // event.
        appView.pageFinished();
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (JSONException e) {
            // the keys are fixed strings
        }
        appView.postMessage("onReceivedError", data);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Any scheme beginning with "http" is checked, while file, data and other schemes pass; a
        // blocked request gets an empty text/plain body instead of reaching the network, and null
        // lets the WebView load the request normally. This runs off the main thread, and Config's
        // methods are synchronized.
        if (url.startsWith("http") && !Config.isUrlWhiteListed(url)) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        return null;
    }
}
