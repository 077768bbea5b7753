/*
 * Entry activity that builds the robot chat URL from launch extras. initData fills the shared
 * static Chat2Service.paramsMap either from the vchat_params JSON or from the query of vchat_url,
 * whose scheme, host and path then replace the default base URL. It adds fixed client parameters,
 * reports the page start to the host, and getUrl encodes the map into the query string. After the
 * service connects, doTask loads it. Each resume reports a page-back event with PAGE_ORIGIN.
 */
package com.jalsalia.vchat2.app.v2;

import android.content.Intent;
import android.net.Uri;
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
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;

public class ChatSwitcher2ActivityV2 extends BaseWebViewActivityV2 {
    private static final String TAG = "ChatSwitcher2ActivityV2";

    /**
     * Public mutable static value, passed to onPageBack on every resume.
     */
    public static String PAGE_ORIGIN = "0";

    @Override
    public void isConnectVChatService(boolean isConnect) {
        LogUtils.i("v2 is connect vchat service: " + isConnect);
        super.isConnectVChatService(isConnect);
        if (isConnect) {
            doTask();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    public WebViewData getInitData() {
        return initData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (vchatAidl != null && vchatAidl.isSetPageBack()) {
                vchatAidl.onPageBack(PAGE_ORIGIN);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetPageBack() error", e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData(Intent intent) {
        // A fresh UUID per creation, sent as cih_robotid.
        String uuid = UUID.randomUUID().toString();
        String url = BaseConfig2.getNewRobotUrlI();
        try {
            String vchat_params = intent.getStringExtra("vchat_params");
            String vchat_url = intent.getStringExtra("vchat_url");
            LogUtils.i(TAG, "app入参===========" + vchat_params);
            LogUtils.i(TAG, "app入参url===========" + vchat_url);
            // If jsonStrToMap throws, paramsMap keeps its previous value and the fixed parameters
            // below are skipped, because they share the same try block.
            if (vchat_url == null || vchat_url.equals("")) {
                Chat2Service.paramsMap = JsonUtil.jsonStrToMap(vchat_params);
            }else{
                Uri uri = Uri.parse(vchat_url);
                url = uri.getScheme()+"://"+uri.getHost()+uri.getPath();
                Chat2Service.paramsMap = new HashMap<>();
                parseUrlParams(uri.getQuery());
            }

            // These fixed keys overwrite any incoming parameters with the same names.
            Chat2Service.paramsMap.put("cih_robotid", uuid);
            Chat2Service.paramsMap.put("platform", "app");
            Chat2Service.paramsMap.put("appVersion", CommonUtils.getAppVersionName(getApplicationContext()));
            Chat2Service.paramsMap.put("cih_sdk_version", "2.13.5");
            Chat2Service.paramsMap.put("containerVersion", getContainerVersion());
            Chat2Service.paramsMap.put("vc_sdk", "2");

        } catch (JSONException e) {
            LogUtils.e(TAG, "jsonString to Map error", e);
        }

        try {
            if (vchatAidl != null && vchatAidl.isSetVChatAction()) {
                vchatAidl.onPageLoadAction("page_te_vchat_chat_switcher_activity_start", Chat2Service.paramsMap);
            }
        } catch (Exception e) {
            Log.e(TAG, "initData", e);
        }
        LogUtils.i(TAG, "params map"+JsonUtil.mapToStr(Chat2Service.paramsMap));

        // initData is built even when parsing failed, using whatever paramsMap holds.
        initData = new WebViewData();
        initData.setLoadFromData(false);
        initData.setUrl(getUrl(url));
        initData.setEnableNative(true);
        initData.setEnableSDKUtil(true);
        initData.setEnableSpeech(true);
    }

    private String getUrl(String url) {
        StringBuilder urlBuilder = new StringBuilder(url);
        urlBuilder.append("?1=1");
        if(Chat2Service.paramsMap != null){
            // Keys follow the map's iteration order. cih_client_b2cuserid is never forwarded, and
            // empty values are skipped. Values are URL-encoded but keys are appended as they are,
            // so name with value a b becomes &name=a+b.
            for (String key : Chat2Service.paramsMap.keySet()) {
                try {
                    if("cih_client_b2cuserid".equals(key)) {
                        // 非法参数过滤
                    }else{
                        String value = StringUtil.parseEmptyStr(Chat2Service.paramsMap.get(key));
                        if(!StringUtil.isEmptyStr(value)) {
                            urlBuilder.append("&" + key + "=" + URLEncoder.encode(value, "UTF-8"));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(TAG, "UnsupportedEncodingException", e);
                }
            }
        }
        try {
            if (vchatAidl != null && vchatAidl.isSetOpenUrl()) {
                // The marketing flag is added only when the host has set an open-URL handler.
                urlBuilder.append("&push_marketing_flag=1");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "vchatAidl.isSetOpenUrl() error", e);
        }
        LogUtils.i(TAG, "get url: " + urlBuilder);
        return urlBuilder.toString();
    }

    private void parseUrlParams(String queryString) {
        if(StringUtil.isEmptyStr(queryString)){
            return;
        }
        // Pairs are split on ampersand and then on equals. A pair like a= yields one element and
        // is skipped, and k=a=b stores only k=a. Values are stored still percent-encoded, and
        // getUrl encodes them again.
        String[] arr = queryString.split("&");
        for(String paramsKvStr : arr){
            String[] tmpArr = paramsKvStr.split("=");
            if(tmpArr.length >= 2){
                Chat2Service.paramsMap.put(tmpArr[0], tmpArr[1]);
            }
        }
    }

    @Override
    public String getName() {
        return TAG;
    }
}
