/*
 * Lets the page bind a JavaScript method name to a named global event. The "eventtype" and
 * "jsmethod" params are read, and VCSPCordovaUtils.isHasEvent must accept the type. If the
 * plugin's web view is also a VipCordovaWebView, the pair is stored in that view's eventMap and a
 * VCSPCdvEvent built from the map is posted on the EventBus. An unsupported type gets code 301 and
 * an error message.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCdvEvent;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPCordovaUtils;
import com.synerel.sdk.cordova3.base.VCSPJsonUtil;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;
import com.synerel.sdk.cordova3.tencent.CordovaWebView;
import com.synerel.sdk.cordova3.utils.VCSPSDKUtils;
import com.synerel.sdk.cordova3.webview.VipCordovaWebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Action: 注册全局事件
 *
 */
public class VCSPRegisterServiceAction extends VCSPBaseCordovaAction {

    /**
     * Both fields are overwritten on every execAction call.
     */
    private VCSPCordovaResult cordovaResult;

    private CordovaWebView cordovaWebView;

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        cordovaResult = new VCSPCordovaResult();
        try {
            // Must be captured before doRegisterServiceAction runs, since that method reads the
            // field rather than a parameter.
            cordovaWebView = pluginInstance.webView;
            doRegisterServiceAction(context, args);
        } catch (Exception e) {
            VSLog.error(VCSPRegisterServiceAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    @SuppressWarnings("unchecked")
    private void doRegisterServiceAction(Context context, JSONArray args) throws Exception {
        String eventType = null;
        String jsMethod = null;
        List<VCSPCordovaParam> params = VCSPJsonUtil.toList(args);
        for (VCSPCordovaParam param : params) {
            if ("eventtype".equals(param.key)) {
                eventType = param.value;
            } else if ("jsmethod".equals(param.key)) {
                jsMethod = param.value;
            }
        }
        // 检测是否支持该事件
        if (VCSPCordovaUtils.isHasEvent(eventType)) {
            // When the type is supported but the view is another kind or either param is empty,
            // nothing is stored, and no success, code or message is set.
            if (cordovaWebView instanceof VipCordovaWebView) {
                if (VCSPSDKUtils.notNull(eventType) && VCSPSDKUtils.notNull(jsMethod)) {
                    ((VipCordovaWebView) cordovaWebView).eventMap.put(eventType, jsMethod);
                    cordovaResult.setSuccess(true);
                    // Built from the view's whole eventMap, so it reflects every registration on
                    // that view so far, not just this one.
                    VCSPCdvEvent event = new VCSPCdvEvent(((VipCordovaWebView) cordovaWebView).eventMap);
                    EventBus.getDefault().post(event);
                }
            }
        } else {
            cordovaResult.setSuccess(false);
            cordovaResult.setCode(301);
            cordovaResult.setMsg("当前app不支持该功能");
        }
    }
}
