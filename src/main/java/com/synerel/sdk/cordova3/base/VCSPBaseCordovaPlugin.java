/*
 * Routes Cordova calls from the page to registered actions and turns their results into callbacks.
 * execute looks the action name up in actionMap, which subclasses fill. A synchronous action runs
 * at once through execAction. An asynchronous one goes to VCSPTaskHandler, which calls back
 * onConnection for the work and onProcessData or onException for the outcome. Both paths end in
 * sendPluginResult, which builds a JSON body with code, msg and data.
 */
package com.synerel.sdk.cordova3.base;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.VCSPOnTaskHandlerListener;
import com.synerel.sdk.cordova3.VCSPTaskHandler;
import com.synerel.sdk.cordova3.tencent.CallbackContext;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;
import com.synerel.sdk.cordova3.tencent.CordovaWebView;
import com.synerel.sdk.cordova3.tencent.PluginResult;
import com.synerel.sdk.cordova3.utils.VCSPSDKUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地插件
 */

public class VCSPBaseCordovaPlugin extends CordovaPlugin implements VCSPOnTaskHandlerListener {

    /**
     * Task id shared by asyncTask and the three callbacks. The callbacks ignore any other id.
     */
    private static final int ASYNC_ACTION = 0;
    private CordovaWebView cordovaWebView;
    /**
     * Holds the context of the most recent execute call only. The async path carries its own
     * context through the task params instead.
     */
    protected CallbackContext callbackContext;
    /**
     * Maps action names sent from JavaScript to handlers. A name that is not in the map makes
     * execute return false.
     */
    protected Map<String, VCSPBaseCordovaAction> actionMap = new HashMap<String, VCSPBaseCordovaAction>();
    protected String plugin;
    protected Context mContext;
    private VCSPTaskHandler mTaskHandler;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {

        super.initialize(cordova, webView);
        this.cordovaWebView = webView;
        // initialize must run before execute, because the async path needs this handler.
        mTaskHandler = new VCSPTaskHandler(this);
        mContext = cordova.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        this.callbackContext = callbackContext;
        boolean isExcute = false;
        VSLog.info("Plugin", new StringBuilder()
                .append(" action = ").append(action)
                .append(" callbackId = ").append(callbackContext.getCallbackId())
                .append(" args = ").append(VCSPSDKUtils.notNull(args) ? args.toString() : "args is null")
                .toString());

        VCSPBaseCordovaAction baseCordovaAction = actionMap.get(action);

        if (baseCordovaAction != null) {
            isExcute = true;
            VSLog.info("Plugin", " action = " + action + " execute ");
            if (actionMap.get(action).isNeedAsyncAction()) {
                // The params are passed in the order action object, args, callback context, action
                // name. onConnection, onProcessData and onException read them back by those same
                // indexes.
                mTaskHandler.asyncTask(ASYNC_ACTION, actionMap.get(action), args, callbackContext, action);

            } else {
                // The activity is notified before the synchronous action runs. The async path
                // skips this call.
                markSourceData();
                VCSPCordovaResult result = actionMap.get(action).execAction(this, mContext, args);
                sendPluginResult(result, action, callbackContext);
            }
            // Runs on both paths, so for async actions the interceptor hears of the call before
            // its result is sent.
            interceptAction(action);
        }

        return isExcute;
    }

    // 拦截用户点击的每一个Action
    private void interceptAction(Object action) {
        Context context = mContext;
        if (context instanceof VCSPIActionInterceptor) {
            VCSPIActionInterceptor interceptor = (VCSPIActionInterceptor) context;
            interceptor.handleAction(action);
        }
    }

    public void markSourceData() {
        Context context = mContext;

        if (!(context instanceof VCSPIMarkSourceData))
            return;

        VCSPIMarkSourceData markSourceData = (VCSPIMarkSourceData) context;

        markSourceData.markSourceData();
    }

    public void sendPluginResult(VCSPCordovaResult result, String action, CallbackContext callbackContext) {
        // 结果处理
        if (VCSPSDKUtils.notNull(result)) {
            if (result.isSuccess) {
                JSONObject jsonObj;
                // An action's own jsonData is sent unchanged, without the code/msg/data wrapper.
                if (VCSPSDKUtils.notNull(result.jsonData)) {
                    jsonObj = result.jsonData;
                } else {
                    jsonObj = new JSONObject();
                    try {
                        // On success a code of -1 becomes 1, and any other code passes through.
                        // For example, code -1 with msg "ok" yields {code:1,msg:"ok",data:""}.
                        jsonObj.put("code", result.code == -1 ? 1 : result.code);
                        jsonObj.put("msg", result.msg);
                        jsonObj.put("data", "");
                    } catch (Exception e) {
                        VSLog.error(VCSPBaseCordovaPlugin.class, e.getMessage());
                    }

                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObj));
                VSLog.info("Plugin", " action = " + action + " success " + jsonObj);
            } else {
                JSONObject jsonObj = new JSONObject();
                try {
                    // On failure -1 becomes 0, so the page sees 0 as the generic error code.
                    jsonObj.put("code", result.code == -1 ? 0 : result.code);
                    jsonObj.put("msg", result.msg);
                    jsonObj.put("data", "");
                } catch (Exception e) {
                    VSLog.error(VCSPBaseCordovaPlugin.class, e.getMessage());
                }

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObj));
                VSLog.info("Plugin", " action = " + action + " error ");
            }
        } else {
            // A null result, as from the default processData or from onException, yields an error
            // with code 0 and no msg key.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("code", 0);
                jsonObj.put("data", "");
            } catch (Exception e) {
                VSLog.error(VCSPBaseCordovaPlugin.class, e.getMessage());
            }

            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObj));
            VSLog.info("Plugin", " action = " + action + " error ");
        }
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    @Override
    public Object onConnection(int actionId, Object... params) throws Exception {
        Object returnObj = null;
        if (actionId == ASYNC_ACTION) {
            VCSPBaseCordovaAction baseCordovaAction = (VCSPBaseCordovaAction) params[0];
            JSONArray args = (JSONArray) params[1];
            // Returns null when the id differs or the action is null. Otherwise it returns
            // whatever the action's asyncAction yields.
            if (baseCordovaAction != null) {
                returnObj = baseCordovaAction.asyncAction(this, mContext, args);
            }
        }

        return returnObj;
    }

    @Override
    public void onProcessData(int actionId, Object resultData, Object... params) throws Exception {

        if (actionId == ASYNC_ACTION) {
            VCSPBaseCordovaAction baseCordovaAction = (VCSPBaseCordovaAction) params[0];
            JSONArray args = (JSONArray) params[1];
            CallbackContext callbackContext = (CallbackContext) params[2];
            String action = (String) params[3];
            // Without a callback context nothing is sent, and the page gets no reply.
            if (baseCordovaAction != null && callbackContext != null) {
                VCSPCordovaResult result = baseCordovaAction.processData(this, mContext, args, resultData);
                sendPluginResult(result, action, callbackContext);
            }
        }
    }

    @Override
    public void onCancel(int actionId, Object... params) {
    }

    @Override
    public void onException(int actionId, Exception e, Object... params) {
        if (actionId == ASYNC_ACTION) {
            CallbackContext callbackContext = (CallbackContext) params[2];
            String action = (String) params[3];
            if (callbackContext != null) {
                // Any failure of the async task is reported as the generic error with code 0.
                sendPluginResult(null, action, callbackContext);
            }
        }
    }
}
