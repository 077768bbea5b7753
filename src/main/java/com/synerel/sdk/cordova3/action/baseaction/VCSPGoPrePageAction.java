/*
 * Closes the activity that hosts the plugin's Cordova view, which takes the user back to the
 * previous screen; the result carries no data.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import org.json.JSONArray;

/**
 * Action: 返回到上一个页面
 *
 */
public class VCSPGoPrePageAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            // Set before finish(), so the result reports success even if finish throws.
            cordovaResult.isSuccess = true;
            pluginInstance.cordova.getActivity().finish();
        } catch (Exception e) {
            VSLog.error(VCSPGetAppBaseInfoAction.class, e.getMessage());
        }
        return cordovaResult;
    }
}
