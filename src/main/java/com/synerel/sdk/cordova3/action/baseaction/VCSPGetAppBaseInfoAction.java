/*
 * Reports basic app information to the page in two steps. The constructor marks the action as
 * asynchronous, so execAction returns null and the work runs in asyncAction. asyncAction reads the
 * "type" value list, fetches the matching values through VCSPCordovaUtils.getAppBaseInfo and wraps
 * them as {"code":1,"data":{...}}. processData, documented as running on the main thread, receives
 * that return value and places it in the result sent to the page.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPCordovaUtils;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action: 获取客户端基本信息
 *
 */
public class VCSPGetAppBaseInfoAction extends VCSPBaseCordovaAction {

    private static final Object lock = new Object();

    public VCSPGetAppBaseInfoAction() {
        super();
        // Set in the constructor so the asynchronous flag is in place before any call reaches this
        // action.
        isNeedAsyncAction = true;
    }

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        // Returns null because this action's result is built in processData from asyncAction's
        // output.
        return null;
    }

    /**
     * 异步接口
     */
    @Override
    public Object asyncAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        try {
            return doGetAppBaseInfoAction(pluginInstance, context, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when the work throws. processData then casts the null without error, so
        // the page still gets isSuccess true with null data.
        return null;
    }

    /**
     * 主线程处理数据
     */
    @Override
    public VCSPCordovaResult processData(CordovaPlugin pluginInstance, Context context, JSONArray args, Object asyncRes) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            // A value that is not a JSONObject throws ClassCastException here; it is logged and
            // isSuccess stays unset.
            JSONObject jsonObject = (JSONObject) asyncRes;
            cordovaResult.jsonData = jsonObject;
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPGetAppBaseInfoAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    @SuppressWarnings("unchecked")
    private JSONObject doGetAppBaseInfoAction(CordovaPlugin pluginInstance, Context context,
                                              JSONArray args) throws Exception {
        // Stays null when no "type" param is present, and that null is passed straight to
        // getAppBaseInfo. If "type" is repeated, the last list wins.
        List<String> typeList = null;
        List<VCSPCordovaParam> params = VCSPCordovaUtils.getModuleParams(args);
        for (VCSPCordovaParam param : params) {
            if ("type".equals(param.key)) {
                typeList = param.valueList;
            }
        }
        Map<String, String> dataMap = VCSPCordovaUtils.getAppBaseInfo(context, typeList);
        // 返回结果
        JSONObject responseJson;
        try {
            responseJson = new JSONObject();
            responseJson.put("code", 1);
            JSONObject dataJson = new JSONObject();
            // Each map entry becomes one string field of "data"; for example, a map holding
            // key=value gives {"code":1,"data":{"key":"value"}}.
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                dataJson.put(entry.getKey(), entry.getValue());
            }
            responseJson.put("data", dataJson);

            VSLog.info(VCSPGetAppBaseInfoAction.class, responseJson.toString());
            return responseJson;
        } catch (Exception e) {
            VSLog.error(VCSPGetAppBaseInfoAction.class, e.getMessage());
        }
        return null;
    }
}
