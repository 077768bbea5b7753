/*
 * Opens a URL outside the app. The url, title and wapid params are read from the call, and any
 * host callback stored in cpEvent is told about the jump first. Then
 * VCSPVCSPViewUtils.gotoExternalBrowser opens the page with the url and title, and success is
 * reported only if neither step throws.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPJsonUtil;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;
import com.synerel.sdk.cordova3.utils.VCSPVCSPViewUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * Action: 打开外部浏览器
 *
 */
public class VCSPGoToExternalBrowserAction extends VCSPBaseCordovaAction {

    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {
        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();
        try {
            gotoBrowser(context, args);
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPGoToExternalBrowserAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    @SuppressWarnings("unchecked")
    private void gotoBrowser(Context context, JSONArray args) throws Exception {
        // All three stay null when their key is absent, and a later duplicate key overwrites an
        // earlier one.
        String url = null;
        String title = null;
        String wapId = null;
        List<VCSPCordovaParam> params = VCSPJsonUtil.toList(args);
        for (VCSPCordovaParam param : params) {
            if ("url".equals(param.key)) {
                url = param.value;
            } else if ("title".equals(param.key)) {
                title = param.value;
            } else if ("wapid".equals(param.key)) {
                wapId = param.value;
            }
        }

        // 通知接入方跳转事件
        if ( cpEvent != null) {
            // Runs before the browser opens, so the callback learns of the request even if opening
            // it then fails.
            cpEvent.onEvent(url, title, wapId);
        }
        VCSPVCSPViewUtils.gotoExternalBrowser(context, url, title);
    }

    /**
     * Callback the embedding code can set to be told of each external-browser jump, with the
     * page's url, title and wapid.
     */
    public interface OnGoToBrowserCpEvent {

        public void onEvent(String url, String title, String wapId);
    }

    /**
     * Public and unset unless assigned; while null, the jump happens without any notification.
     */
    public OnGoToBrowserCpEvent cpEvent;

}
