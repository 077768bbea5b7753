/*
 * Tells the page which actions each named plugin supports. Plugin names come from the "plugin"
 * param's value list, and VCSPCordovaUtils.getModuleSupportApi maps names to action lists. The
 * reply holds one object per requested name, in request order, as
 * {"code":1,"data":[{name:[actions]}, ...]}.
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
 * 根据plugin名字获取其接口能力
 *
 */
public class VCSPGetModuleSupportApiAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            JSONObject jsonObject = doGetModuleSupportApiAction(pluginInstance, context, args);
            cordovaResult.jsonData = jsonObject;
            // isSuccess is set whenever no exception escapes, including when the helper returned
            // null data after logging an inner error.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPGetModuleSupportApiAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    @SuppressWarnings("unchecked")
    private JSONObject doGetModuleSupportApiAction(CordovaPlugin pluginInstance, Context context,
                                                   JSONArray args) throws Exception {
        // Stays null unless a "plugin" param is present, and it is passed to getModuleSupportApi
        // unchanged. With repeated keys, the last list wins.
        List<String> pluginNameList = null;
        List<VCSPCordovaParam> params = VCSPCordovaUtils.getModuleParams(args);
        for (VCSPCordovaParam param : params) {
            if ("plugin".equals(param.key)) {
                pluginNameList = param.valueList;
            }
        }
        Map<String, List<String>> dataMap = VCSPCordovaUtils.getModuleSupportApi(pluginNameList);
        // 返回结果
        JSONObject responseJson;
        try {
            responseJson = new JSONObject();
            responseJson.put("code", 1);
            JSONArray dataArr = new JSONArray();

            // Loops over the requested names, not the map, so each requested name gets an entry,
            // even an unknown one. For example, a request for ["a","b"] where only "a" maps to
            // ["x"] gives [{"a":["x"]},{"b":[]}].
            for (String key : pluginNameList) {
                JSONObject supportJson = new JSONObject();
                JSONArray supportArr = new JSONArray();
                // A name with no entry in the map yields an empty array instead of being dropped.
                if (dataMap.get(key) != null) {
                    for (String action : dataMap.get(key)) {
                        supportArr.put(action);
                    }
                }
                supportJson.put(key, supportArr);
                dataArr.put(supportJson);
            }
            responseJson.put("data", dataArr);

            VSLog.info(VCSPGetModuleSupportApiAction.class, responseJson.toString());
            return responseJson;
        } catch (Exception e) {
            VSLog.error(VCSPGetModuleSupportApiAction.class, e.getMessage());
        }
        return null;
    }
}
