/*
 * Answers web page queries about the container, the operating system, the device, the network and
 * the SDK, each as a single callback result string. Calls arrive through the reflective action
 * dispatch inherited from VChatCordovaPlugin. getAllParamsString merges the shared static
 * Chat2Service.paramsMap with the same values the single getters return into one JSON string.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import android.os.Build;
import android.util.Log;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.service.Chat2Service;
import com.jalsalia.vchat2.utils.DevUtils;
import com.jalsalia.vchat2.utils.LogUtils;
import com.jalsalia.vchat2.utils.NetConnectionUtils;

import org.json.JSONObject;

/**
 * web page <-> Native sdk interface
 */
public class SDKUtilJSPlugin extends VChatCordovaPlugin {

    private static final String TAG = "SDKUtilJSPlugin";

    //H5 projects fetch container version
    public void getContainerVersion(ICordovaArgs args, CallbackContext callbackContext){
        // The host activity must implement IBaseWebViewActivity; otherwise the cast throws, and
        // execute catches it, logs it and returns false.
        IBaseWebViewActivity webViewActivity = (IBaseWebViewActivity)getActivity();
        String containerVersion = webViewActivity.getContainerVersion();
        Log.i(TAG, "containerVersion =" + containerVersion);
        callbackContext.success(containerVersion);
    }

    //H5 projects fetch system version
    public void getSystemVersion(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "getSystemVersion开始执行....");
        callbackContext.success(android.os.Build.VERSION.RELEASE);
    }

    //H5 projects fetch the equipment name
    public void getDeviceName(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "getDeviceName开始执行....");
        callbackContext.success(android.os.Build.MODEL);
    }

    //H5 projects fetch the device id
    public void getDeviceId(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "getDeviceId开始执行....");
        callbackContext.success("");
    }

    //H5 projects fetch network type
    public void getNetType(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "getNetType开始执行....");
        // The result is the provider name, a colon, then the network type, as the two utilities
        // return them.
        callbackContext.success(DevUtils.getProvidersName(getApplicationContext())+":" + NetConnectionUtils.getNetworkType(getApplicationContext()));
    }

    //H5 projects fetch sdk version
    public void getSDKVersion(ICordovaArgs args, CallbackContext callbackContext){
        LogUtils.i(TAG, "getSDKVersion开始执行....");
        // The same literal appears in getAllParamsString, so both must change together.
        callbackContext.success("2.13.5");
    }

    //H5 projects fetch all params as a JSON string
    public void getAllParamsString(ICordovaArgs args, CallbackContext callbackContext){
        String jsonStr ="";
        try{
            // Starts from every entry of the shared params map; the put calls below overwrite any
            // entries that have the same keys.
            JSONObject object=new JSONObject(Chat2Service.paramsMap);
            object.put("containerVersion",((IBaseWebViewActivity)getActivity()).getContainerVersion());
            object.put("systemVersion",android.os.Build.VERSION.RELEASE);
            object.put("deviceName",android.os.Build.MODEL);
            object.put("deviceId","");
            object.put("netType",DevUtils.getProvidersName(getApplicationContext())+":"+ NetConnectionUtils.getNetworkType(getApplicationContext()));
            object.put("sdkVersion","2.13.5");
            // Puts an empty string when the map has no mid value, otherwise the value's string
            // form.
            object.put("mid",Chat2Service.paramsMap.get("mid")==null ? "" : Chat2Service.paramsMap.get("mid").toString());
            jsonStr = object.toString();
        }catch (Exception e){
            LogUtils.e("getAllParamsString toJsonString error",e);
        }
        // On any exception jsonStr stays empty, and the page still gets a success callback
        // carrying that empty string.
        callbackContext.success(jsonStr);
    }

    //H5 projects fetch device push token
    public void getDevicePushToken(ICordovaArgs args, CallbackContext callbackContext){
        callbackContext.success("");
    }

}
