/*
 * Shows a short message for the show-toast action. doShowToastAction turns the JSON arguments into
 * key/value pairs with VCSPJsonUtil.toList, takes the value under the key content, and posts
 * ToastUtils.showToast onto the UI thread. execAction reports success once that task is posted and
 * logs any exception instead.
 */
package com.synerel.sdk.cordova3.action.uiaction;

import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPJsonUtil;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.List;

import org.json.JSONArray;

public class VCSPShowToastAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(final CordovaPlugin plugin, final Context tempContext,
                                        JSONArray params) {
        VCSPCordovaResult result = new VCSPCordovaResult();
        try {
            doShowToastAction(plugin, tempContext, params);
            result.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPShowToastAction.class, e.getMessage());
        }

        return result;
    }

    private void doShowToastAction(final CordovaPlugin plugin, final Context tempContext,
                                   JSONArray params) throws Exception {
        List<VCSPCordovaParam> paramList = VCSPJsonUtil.toList(params);
        String toastContent = null;

        // If several params have the key content, the last one wins. If none does, the toast text
        // stays null.
        for (VCSPCordovaParam param : paramList) {

            if ("content".equals(param.key)) {

                toastContent = param.value;

            }
        }

        // The anonymous Runnable can only capture effectively final locals, so the loop result is
        // copied here.
        final String finalToastContent = toastContent;

        plugin.cordova.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showToast(finalToastContent);
            }
        });
    }
}
