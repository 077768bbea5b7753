/*
 * Base for v1 screens: it supplies the tag and reroutes the intent-based initData hook to a
 * no-argument one. It also leaves Cordova JS calls unhandled.
 */
package com.jalsalia.vchat2.app.v1;

import android.content.Intent;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.jalsalia.vchat2.app.BaseActivity;
import com.jalsalia.vchat2.app.WebViewData;

import org.json.JSONObject;

public abstract class BaseActivityV1 extends BaseActivity {
    private static final String TAG = "BaseActivityV1";

    /**
     * Filled in by each subclass's initData() and returned from their getInitData().
     */
    protected WebViewData initData;

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * v1 screens build their page data without the intent.
     */
    protected abstract void initData();

    @Override
    protected void initData(Intent intent) {
        // The intent is ignored; subclasses read what they need themselves.
        initData();
    }

    /**
     * v1 pages talk to the screen through JavascriptInterface objects, not Cordova calls.
     */
    @Override
    public void onJSCall(String jsCallback, JSONObject data, CallbackContext ctx) {
    }
}
