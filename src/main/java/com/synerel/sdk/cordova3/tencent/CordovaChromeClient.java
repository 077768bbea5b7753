/*
 * Holds the host interface and the web view for subclasses; it overrides no callback, so every
 * chrome event gets the WebChromeClient default.
 */
package com.synerel.sdk.cordova3.tencent;

import android.webkit.WebChromeClient;

/**
 * Chrome client of a CordovaWebView; hosts extend it to follow titles, progress and file choosers.
 */
public class CordovaChromeClient extends WebChromeClient {

    protected final CordovaInterface cordova;
    protected final CordovaWebView appView;

    public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
        this.cordova = cordova;
        this.appView = appView;
    }
}
