/*
 * Base class of the native services the page calls; CordovaWebView makes one instance per service
 * by reflection through a public no-argument constructor, calls initialize with the host and
 * itself, then routes every exec of that service to execute.
 */
package com.synerel.sdk.cordova3.tencent;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JS service of the page: the page calls its actions through the web view's bridge.
 */
public class CordovaPlugin {

    /**
     * Both are null until initialize runs, which getPlugin does right after construction, so they
     * can't be used in a constructor.
     */
    public CordovaWebView webView;
    public CordovaInterface cordova;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * @return false for an unknown action; the page then gets INVALID_ACTION
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /**
     * The result of an activity started through CordovaInterface.startActivityForResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
