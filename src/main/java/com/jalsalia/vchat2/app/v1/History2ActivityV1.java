/*
 * Chat history web screen: initData parses the intent's "vchat_params" JSON into a local map, adds
 * the SDK version and builds the history URL from it. The page task runs whenever the service
 * connection callback fires. Before the page loads, both the header and the footer are hidden.
 */
package com.jalsalia.vchat2.app.v1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.R;
import com.jalsalia.vchat2.app.WebViewData;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

public class History2ActivityV1 extends BaseWebViewActivityV1
{

    private static final String TAG = "History2ActivityV1";

    private ViewGroup footer;
    /**
     * Starts as an empty map so the version put works even when no extra is passed.
     */
    private Map<String,Object> paramMap = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void isConnectVChatService(boolean isConneted)
    {
        super.isConnectVChatService(isConneted);
        // Unlike the other v1 screens, doTask runs on every callback, whether or not the
        // connection succeeded, and with no permission step.
        doTask();
    }

    @Override
    protected void initData()
    {
        try
        {
            String params = getIntent().getStringExtra("vchat_params");
            LogUtils.i(TAG,"app入参==========="+params);
            // A missing extra keeps the empty map, so the URL then carries only the version
            // parameter.
            if(params!=null){
                paramMap = JsonUtil.jsonStrToMap(params);
            }
            // Inside the try, so a parse failure also skips adding the SDK version.
            paramMap.put( "cih_sdk_version", "2.5.1WPC" );
        }
        catch (JSONException e)
        {
            LogUtils.e(TAG, "jsonString to Map error", e);
        }
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setEnableNative( true );
        initData.setEnableSDKUtil( true );
        initData.setEnableSpeech( true );
        initData.setUrl( getUrl() );
    }

    private String getUrl(){
        StringBuilder builder = new StringBuilder(BaseConfig2.getNewChatHistoryDetailUrl());
        builder.append("?1=1");
        builder.append("&nt=");
        builder.append(System.currentTimeMillis());
        builder.append("&containerVersion=").append(getContainerVersion());
        // Same filtering as ChatSwitcher2ActivityV1.getUrl: empty values and cih_client_b2cuserid
        // are dropped, and values are UTF-8 URL-encoded.
        if(paramMap!=null&&paramMap.size()>0){
            Iterator<String> it = paramMap.keySet().iterator();
            while(it.hasNext()){
                String key = it.next();
                try
                {
                    if("cih_client_b2cuserid".equals(key)){
                        continue;
                    }
                    String param = StringUtil.parseEmptyStr( paramMap.get( key ) );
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
        return builder.toString();
    }

    @Override
    public WebViewData getInitData()
    {
        return initData;
    }

    @Override
    protected void beforeLoadPage()
    {
        chatHeader.setVisibility(View.GONE);
        // footer is assigned in initViews, so this relies on initViews having run first.
        footer.setVisibility(View.GONE);
    }


    @Override
    protected void initViews()
    {
        super.initViews();
        footer = (ViewGroup) findViewById(R.id.my_history_footer);
    }

    public void onClick(View v)
    {
        // Only the contact_vip view is handled; clicks from any other id are ignored.
        if (v.getId() == R.id.contact_vip)
        {
            openVipAcs();
        }
    }

    @Override
    protected int getLayout()
    {
        return R.layout.chat2_activity_history;
    }

    @Override
    public String getName()
    {
        return TAG;
    }

}
