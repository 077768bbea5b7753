/*
 * Chat activity that loads the new chat URL with native, SDK utility and speech bridges enabled,
 * and lets the page handle the back key. Once the vchat service connects, the base initialises the
 * layout and this class starts the load with doTask.
 */
package com.jalsalia.vchat2.app.v2;

import android.content.Intent;
import android.os.Bundle;

import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.utils.BaseConfig2;

public class Chat2ActivityV2 extends BaseWebViewActivityV2 {
    private static final String TAG = "Chat2ActivityV2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base lifecycle runs.
        controlBack = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * 6.0权限授权后操作处理
     *
     * @param code    权限类型
     * @param granted true 授权成功  false 授权失败
     */
    @Override
    public void doAfterPermission(int code, boolean granted) {
        super.doAfterPermission(code, granted);
    }

    @Override
    public void isConnectVChatService(boolean isConnect) {
        super.isConnectVChatService(isConnect);
        if (isConnect) {
            doTask();
        }
    }

    protected String getUrl() {
        // The nt timestamp makes every URL unique, for example base?1=1&nt=12345. The constant 1=1
        // lets every later parameter start with an ampersand.
        return new StringBuilder(BaseConfig2.getNewChatUrl())
                .append("?1=1&nt=").append(System.currentTimeMillis())
        .toString();
    }

    @Override
    public WebViewData getInitData() {
        return initData;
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

    @Override
    public String getName() {
        return TAG;
    }
}
