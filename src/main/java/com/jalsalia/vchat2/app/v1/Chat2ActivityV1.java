/*
 * Chat web screen that opens a new-chat URL and starts its work only once the chat service
 * connects and permission request 4 is granted.
 */
package com.jalsalia.vchat2.app.v1;

import android.os.Bundle;

import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.utils.BaseConfig2;

public class Chat2ActivityV1 extends BaseWebViewActivityV1
{
    private static final String TAG = "Chat2ActivityV1";



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the flag already holds while the base class runs its
        // creation steps.
        controlBack = true;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initData()
    {
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);
        initData.setUrl(getUrl());

    }



    @Override
    public void doAfterPermission(int requestCode,boolean hasPermission)
    {
        super.doAfterPermission(requestCode,hasPermission);
        // Only request code 4, issued when the service connects, starts doTask, and only when it
        // is granted.
        if (hasPermission&&requestCode==4)
        {
            doTask();
        }
    }



    @Override
    public void isConnectVChatService(boolean isConneted)
    {
        super.isConnectVChatService(isConneted);
        if(isConneted){
            // The permission request is made only on a successful connection; a disconnect
            // triggers nothing here.
            doPermissionAction(4);
        }
    }



    @Override
    public WebViewData getInitData()
    {
        return initData;
    }

    protected String getUrl()
    {
        StringBuilder builder = new StringBuilder(BaseConfig2.getNewChatUrl());
        // The dummy "1=1" pair lets every later parameter start with '&'.
        builder.append("?1=1");
        builder.append("&nt=");
        // The current time makes each URL distinct on every load.
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }


    @Override
    public String getName()
    {
        return TAG;
    }


}
