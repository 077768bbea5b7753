/*
 * Lets the web page broadcast a named event with a string payload to native modules. The call
 * params are scanned for "event" and "data", and the pair is posted as one VCSPEmitEvent on the
 * default EventBus, where registered subscribers receive it. The returned result carries no data,
 * and nothing in this class marks it successful.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPEmitEvent;
import com.synerel.sdk.cordova3.base.VCSPJsonUtil;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 非登记接口，主动触发事件，通知各个模块进行相关操作
 *
 */
public class VCSPEmitEventAction extends VCSPBaseCordovaAction {

    /**
     * Recreated at the start of every execAction call and returned as is.
     */
    private VCSPCordovaResult cordovaResult;

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin instance, Context context, JSONArray args) {
        cordovaResult = new VCSPCordovaResult();
        try {
            parseResponse(context, args);
            // 因为是通知触发事件，接口没有结果返回
        } catch (Exception e) {
            VSLog.error(VCSPEmitEventAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    @SuppressWarnings("unchecked")
    private void parseResponse(Context context, JSONArray args) throws Exception {
        // Each value stays null if its key is absent, and the event is still posted with that
        // null. A later duplicate key overwrites an earlier one.
        String event = null;
        String data = null;
        List<VCSPCordovaParam> params = VCSPJsonUtil.toList(args);
        for (VCSPCordovaParam param : params) {
            if ("event".equals(param.key)) {
                event = param.value;
            } else if ("data".equals(param.key)) {
                data = param.value;
            }
            VSLog.info(this.getClass(), event + " : " + data);
        }
        VCSPEmitEvent message = new VCSPEmitEvent(event, data);
        // Any exception from parsing stops the post, and execAction only logs it.
        EventBus.getDefault().post(message);
    }
}
