/*
 * Passes a list selection from the popup page to the hosting activity: selectItem wraps its first
 * argument as text under selectItemResult in a new JSONObject and posts it as a selectItem call to
 * onJSCall on the UI thread. The activity replies through the callback it is given.
 */
package com.jalsalia.vchat2.app.cordova.plugin;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.jalsalia.vchat2.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class popupview_container_plugin extends VChatCordovaPlugin {

    public static final String SELECT_ITEM = "selectItem", SELECT_ITEM_RESULT = "selectItemResult";

    public void selectItem(ICordovaArgs iCordovaArgs, CallbackContext callbackContext) {
        if (iCordovaArgs.paramsSize() < 1) {
            callbackContext.error(0);
            return;
        }
        // The first argument is read as a string, whatever its JSON type.
        String selectItemResult = iCordovaArgs.optString(0);
        JSONObject obj = new JSONObject();
        try {
            obj.put(SELECT_ITEM_RESULT, selectItemResult);
        } catch (JSONException e) {
            LogUtils.e(getClass().getSimpleName(), e);
        }
        delegateJsCall(SELECT_ITEM, obj, callbackContext);
    }

    /**
     * Same UI-thread handoff as in the chat container plugin; the method may return before
     * onJSCall runs.
     */
    private void delegateJsCall(final String method, final JSONObject params, final CallbackContext callbackContext) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().onJSCall(method, params, callbackContext);
            }
        });
    }
}
