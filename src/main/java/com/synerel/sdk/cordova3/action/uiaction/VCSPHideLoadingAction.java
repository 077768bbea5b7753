/*
 * Closes the shared progress dialog when the page calls the hide-loading action. execAction wraps
 * doHideLoadingAction, which posts SimpleProgressDialog.dismiss onto the plugin activity's UI
 * thread. Success is reported as soon as that task is posted.
 */
package com.synerel.sdk.cordova3.action.uiaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;
import com.synerel.sdk.ui.dialog.SimpleProgressDialog;

import org.json.JSONArray;

public class VCSPHideLoadingAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(final CordovaPlugin plugin, final Context tempContext,
                                        JSONArray params) {
        VCSPCordovaResult result = new VCSPCordovaResult();
        try {
            doHideLoadingAction(plugin, tempContext, params);
            // Reached only when posting succeeded. The dismiss itself runs later, so an error
            // inside it never reaches this result.
            result.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPHideLoadingAction.class, e.getMessage());
        }

        return result;
    }

    private void doHideLoadingAction(final CordovaPlugin plugin, final Context tempContext,
                                     JSONArray params) throws Exception {
        plugin.cordova.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SimpleProgressDialog.dismiss();
            }
        });
    }
}
