/*
 * Sends the app's current version name to the page. The reply is built synchronously as
 * {"code":1,"data":{"version":name}} from VCSPCordovaUtils.getAppVersion, then placed in the
 * result with isSuccess set.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPCordovaUtils;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action: 获取客户端当前版本号
 *
 */
public class VCSPGetAppVersionAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            JSONObject jsonObject = doGetAppVersionAction(pluginInstance, context, args);
            cordovaResult.jsonData = jsonObject;
            // isSuccess is set even when doGetAppVersionAction returned null after logging an
            // inner failure; only an exception that escapes it skips this line.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPGetAppVersionAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    private JSONObject doGetAppVersionAction(CordovaPlugin pluginInstance, Context context,
                                             JSONArray args) throws Exception {
        // 返回结果
        JSONObject responseJson;
        try {
            responseJson = new JSONObject();
            responseJson.put("code", 1);
            JSONObject dataJson = new JSONObject();
            String versionName = VCSPCordovaUtils.getAppVersion();
            // If getAppVersion returns null, JSONObject.put with a null value leaves "version" out
            // of data.
            dataJson.put("version", versionName);
            responseJson.put("data", dataJson);

            VSLog.info(VCSPGetAppVersionAction.class, responseJson.toString());
            return responseJson;
        } catch (Exception e) {
            VSLog.error(VCSPGetAppVersionAction.class, e.getMessage());
        }
        // Reached only after an exception in the block above has been logged.
        return null;
    }
}
