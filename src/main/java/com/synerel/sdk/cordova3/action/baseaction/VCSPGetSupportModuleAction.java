/*
 * Lists the modules the client supports. VCSPCordovaUtils.getSupportModule supplies the names,
 * which are copied in order into {"code":1,"data":[...]} and returned synchronously with isSuccess
 * set.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPCordovaUtils;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前客户端支持的模块列表
 *
 */
public class VCSPGetSupportModuleAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            JSONObject jsonObject = doGetSupportModuleAction(pluginInstance, context, args);
            cordovaResult.jsonData = jsonObject;
            // Set even when the helper returned null after logging an inner error.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPGetSupportModuleAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    private JSONObject doGetSupportModuleAction(CordovaPlugin pluginInstance, Context context,
                                                JSONArray args) throws Exception {
        // The call arguments are not read, so every caller gets the same list.
        List<String> moduleList = VCSPCordovaUtils.getSupportModule();
        // 返回结果
        JSONObject responseJson;
        try {
            responseJson = new JSONObject();
            responseJson.put("code", 1);
            JSONArray dataArr = new JSONArray();

            // Keeps the list's order; an empty list gives "data":[].
            for (String module : moduleList) {
                dataArr.put(module);
            }
            responseJson.put("data", dataArr);

            VSLog.info(VCSPGetModuleSupportApiAction.class, responseJson.toString());
            return responseJson;
        } catch (Exception e) {
            VSLog.error(VCSPGetSupportModuleAction.class, e.getMessage());
        }
        return null;
    }
}
