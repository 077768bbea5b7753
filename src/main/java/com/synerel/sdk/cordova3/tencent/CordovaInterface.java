/*
 * The calls a CordovaWebView and its plugins make on their host: starting activities with the
 * result routed back to a plugin, page events, titles and a shared thread pool. The web view
 * resolves it once at construction and passes the same instance to its clients and to every
 * plugin.
 */
package com.synerel.sdk.cordova3.tencent;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;

/**
 * What the screen hosting a CordovaWebView offers to the web view and its plugins. The web view
 * takes it from its context, so the hosting activity implements it.
 */
public interface CordovaInterface {

    /**
     * Starts an activity whose result goes to command's onActivityResult.
     */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /**
     * Names the plugin whose onActivityResult receives the next activity result.
     */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /**
     * Page events of the web view ("onPageStarted", "onPageFinished", "onReceivedError").
     */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();

    void onReceiveTitle(WebView webView, String title);
}
