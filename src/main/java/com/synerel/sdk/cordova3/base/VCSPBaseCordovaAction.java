/*
 * Default base for plugin actions. Every action is synchronous unless a subclass overrides
 * initIsNeedAsyncAction or calls setNeedAsyncAction. The async hooks return null here, and the
 * plugin turns that into an error callback with code 0.
 */
package com.synerel.sdk.cordova3.base;

import android.content.Context;

import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import org.json.JSONArray;

public abstract class VCSPBaseCordovaAction implements VCSPIAction {

    public static final String params = "params";
    protected boolean isNeedAsyncAction = false;

    public VCSPBaseCordovaAction() {
        // The constructor calls an overridable method, so a subclass override runs before that
        // subclass's own field initializers.
        initIsNeedAsyncAction();
    }

    public void initIsNeedAsyncAction() {
        isNeedAsyncAction = false;
    }

    public boolean isNeedAsyncAction() {
        return isNeedAsyncAction;
    }

    public void setNeedAsyncAction(boolean isNeedAsyncAction) {
        this.isNeedAsyncAction = isNeedAsyncAction;
    }

    @Override
    public Object asyncAction(CordovaPlugin plugin, Context tempContext, JSONArray params) {
        return null;
    }

    @Override
    public VCSPCordovaResult processData(CordovaPlugin plugin, Context tempContext, JSONArray params,
                                         Object resultData) {

        return null;
    }
}
