/*
 * Generic web view container that loads whatever URL arrives in the "openUrl" intent extra, with
 * the native, SDK utility and speech bridges enabled, and runs doTask only when the service
 * connection callback reports a live connection.
 */
package com.jalsalia.vchat2.app.v2;

import android.content.Intent;

import com.jalsalia.vchat2.app.WebViewData;

/**
 * 通用JS容器
 */

public class NewWebViewActivityV2 extends BaseWebViewActivityV2 {

    private static final String TAG = "NewWebViewActivityV2";

    @Override
    public void isConnectVChatService(boolean isConnect) {
        super.isConnectVChatService(isConnect);
        if (isConnect) {
            doTask();
        }
    }

    @Override
    protected void initData(Intent intent) {
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);
        initData.setUrl(getUrl());
    }

    private String getUrl() {
        // Null when the extra is missing; the value is used unchanged.
        return getIntent().getStringExtra("openUrl");
    }

    @Override
    public WebViewData getInitData() {
        return initData;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
