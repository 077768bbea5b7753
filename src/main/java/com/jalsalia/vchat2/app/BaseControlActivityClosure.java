/*
 * Background check for whether the new web view should be used. It returns false without any
 * request when finalParamString is empty. Otherwise it sends a GET to
 * BaseConfig2.getCordovaSDKGrayUrl with the code, optional mid, token and channel, the app, SDK
 * and OS versions, the device model and a timestamp. The result is true only when the JSON
 * response's data field is the integer 1; network, parse or cast errors are logged and give false.
 */
package com.jalsalia.vchat2.app;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.jalsalia.csc.chat2.util.JsonUtil;
import com.jalsalia.vchat2.utils.BaseConfig2;
import com.jalsalia.vchat2.utils.CommonUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.NewSDKUtil;
import com.jalsalia.vchat2.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

class BaseControlActivityClosure extends AsyncTask<Void, Void, Boolean> {

    final BaseControlActivity activity;

    final String finalParamString;

    /**
     * Launch parameters; values read from it are cast to String, so a value of another type ends
     * in the catch block and yields false.
     */
    final Map map;

    final Context context;

    BaseControlActivityClosure(BaseControlActivity activity, String finalParamString, Map map, Context context) {
        this.activity = activity;
        this.finalParamString = finalParamString;
        this.map = map;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean isNewWebView = false;
        if (!TextUtils.isEmpty(finalParamString)) {
            try {
                Map<String, String> requestParam = new HashMap<>();
                requestParam.put("code", "AND_WEBVIEW");
                String mid = (String) map.get("mid");
                // Optional keys are added only when non-empty, so the request leaves them out
                // rather than sending blanks.
                if (!TextUtils.isEmpty(mid)) {
                    requestParam.put("mid", mid);
                }
                String cih_access_token = (String) map.get("cih_access_token");
                if (!TextUtils.isEmpty(cih_access_token)) {
                    requestParam.put("cih_access_token", cih_access_token);
                }
                String chanel = NewSDKUtil.getChannel(map);
                if (!TextUtils.isEmpty(chanel)) {
                    requestParam.put("channel", chanel);
                }
                requestParam.put("appVersion", CommonUtils.getAppVersionName(context.getApplicationContext()));
                requestParam.put("sdkVersion", "2.13.5");
                requestParam.put("osVersion", Build.VERSION.RELEASE);
                requestParam.put("mobileBrand", Build.MODEL);
                requestParam.put("ts", "" + System.currentTimeMillis());
                // 10 * 1000 ms gives a 10-second timeout.
                String result = OkHttpUtil.httpGet(BaseConfig2.getCordovaSDKGrayUrl(), requestParam, 10 * 1000, null, context);
                Map<String, Object> resultMap = JsonUtil.jsonStrToMap(result);
                if (resultMap != null) {
                    Object dataObj = resultMap.get("data");
                    if (dataObj != null) {
                        // The unboxing cast requires an Integer: data 1 yields true and data 0
                        // yields false, while another type throws and is caught as an error.
                        int data = (int) dataObj;
                        if (data == 1) {
                            isNewWebView = true;
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("check new sdk version error", e);
            }
        }
        return isNewWebView;
    }

}
