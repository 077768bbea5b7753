/*
 * Robot chat entry screen that builds its page URL from parameters passed in the intent. initData
 * parses the "vchat_params" JSON into the static Chat2Service.paramsMap, adds a session id and
 * version fields, and reports the page start to vchatAidl. It then builds the URL from that map.
 * The page task runs after the service connects and permission 4 is granted. On every resume, if
 * vchatAidl asks for it, the host is told the page came back, using PAGE_ORIGIN.
 */
package com.jalsalia.vchat2.app.v1;

import android.os.Bundle;
import android.util.Log;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;

public class ChatSwitcher2ActivityV1 extends BaseWebViewActivityV1
{

    private static final String TAG = "ChatSwitcher2ActivityV1";

    private static final String PAGE_TE_VCHAT_CHAT_SWITCHER_ACTIVITY_START = "page_te_vchat_chat_switcher_activity_start";

    /**
     * Public and static, so it can be set from outside; it is passed to onPageBack on every
     * resume.
     */
    public static String PAGE_ORIGIN = "0";

    @Override
    public void isConnectVChatService(boolean isConneted)
    {
        super.isConnectVChatService(isConneted);
        if(isConneted){
            doPermissionAction(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void doAfterPermission(int requestCode,boolean hasPermission){
        super.doAfterPermission(requestCode,hasPermission);
        // Work starts only after the code-4 permission requested on connection is granted.
        if (hasPermission&&requestCode==4)
        {
            doTask();
        }
    }
    @Override
    public WebViewData getInitData()
    {
        return initData;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            // vchatAidl may still be null before the service connects; any failure is logged so
            // onResume still completes.
            if (vchatAidl != null && vchatAidl.isSetPageBack())
            {
                vchatAidl.onPageBack(PAGE_ORIGIN);
            }
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "vchatAidl.isSetPageBack() error", e);
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();

    }
    @Override
    protected void initData()
    {
        // A fresh random id each time initData runs, sent as cih_robotid.
        String standard_session_id = UUID.randomUUID().toString();

        try{
            String params = getIntent().getStringExtra("vchat_params");
            LogUtils.i(TAG,"app入参==========="+params);
            // Replaces the shared static map wholesale; on a JSONException the map keeps whatever
            // it held before and the puts below still act on it.
            Chat2Service.paramsMap = JsonUtil.jsonStrToMap(params);
        }catch(JSONException e){
            LogUtils.e(TAG, "jsonString to Map error", e);
        }
        // These puts override any same-named keys that came from the intent.
        Chat2Service.paramsMap.put( "cih_robotid", standard_session_id );
        Chat2Service.paramsMap.put( "platform", "app" );
        Chat2Service.paramsMap.put( "cih_app_version", CommonUtils.getAppVersionName( getApplicationContext() ) );
        Chat2Service.paramsMap.put( "cih_sdk_version", "2.5.1WPC" );
        // notify the host app that this page is starting
        try
        {
            if (vchatAidl != null && vchatAidl.isSetVChatAction())
            {
                // Hands the whole parameter map, including the fields just added, to the host.
                vchatAidl.onPageLoadAction(PAGE_TE_VCHAT_CHAT_SWITCHER_ACTIVITY_START,Chat2Service.paramsMap);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "initData", e);
        }
        // getUrl reads paramsMap, so the URL must be built after the puts above.
        initData    = new WebViewData();
        initData.setLoadFromData(false);
        initData.setUrl(getUrl());
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);
    }

    private String getUrl()
    {
        StringBuilder builder = new StringBuilder(BaseConfig2.getNewRobotUrlI());
        builder.append("?1=1");
        builder.append("&nt=");
        builder.append(System.currentTimeMillis());
        builder.append("&containerVersion=").append(getContainerVersion());
        // Appends each non-empty value as "&key=value", with only the value URL-encoded in UTF-8.
        // For example, {platform: "app", a: ""} adds "&platform=app".
        if(Chat2Service.paramsMap!=null){
            Iterator<String> it = Chat2Service.paramsMap.keySet().iterator();
            while(it.hasNext()){
                String key = it.next();
                try
                {
                    // cih_client_b2cuserid is never put on the URL.
                    if("cih_client_b2cuserid".equals(key)){
                        continue;
                    }
                    String param = StringUtil.parseEmptyStr( Chat2Service.paramsMap.get( key ) );
                    if(!StringUtil.isEmptyStr(param)){
                        builder.append("&"+key+"="+ URLEncoder.encode(param,"UTF-8"));
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    LogUtils.e(TAG, "UnsupportedEncodingException",e);
                }
            }
        }



        // If vchatAidl is still null when initData runs, the push flag is left off.
        if (vchatAidl != null)
        {
            try
            {
                // A failed check is logged and the URL is still returned without the flag.
                if (vchatAidl.isSetOpenUrl())
                {
                    builder.append("&push_marketing_flag=1");
                }
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, "vchatAidl.isSetOpenUrl() error", e);
            }
        }

        return builder.toString();
    }

    @Override
    public String getName()
    {
        return TAG;
    }

}
