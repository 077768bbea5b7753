/*
 * Copies text sent by the web page onto the system clipboard. The arguments are turned into
 * key/value params, the first param keyed "content" supplies the text, and that text is written
 * trimmed through the legacy text clipboard service.
 */
package com.synerel.sdk.cordova3.action.baseaction;

import android.content.Context;
import android.text.ClipboardManager;

import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaAction;
import com.synerel.sdk.cordova3.base.VCSPCordovaParam;
import com.synerel.sdk.cordova3.base.VCSPCordovaResult;
import com.synerel.sdk.cordova3.base.VCSPJsonUtil;
import com.synerel.sdk.cordova3.tencent.CordovaPlugin;

import java.util.List;

import org.json.JSONArray;

/**
 * Action: 将内容复制到剪贴板
 *
 */
public class VCSPCopy2ClipboardAction extends VCSPBaseCordovaAction {

    @SuppressWarnings("deprecation")
    @Override
    public VCSPCordovaResult execAction(CordovaPlugin pluginInstance, Context context, JSONArray args) {

        VCSPCordovaResult cordovaResult = new VCSPCordovaResult();

        try {
            List<VCSPCordovaParam> params = VCSPJsonUtil.toList(args);

            // Starting from an empty string means a call with no "content" param still goes
            // through and sets an empty clipboard.
            String content = "";

            for (VCSPCordovaParam param : params) {
                if ("content".equals(param.key)) {
                    content = param.value;
                    // Stopping at the first match means a repeated "content" key keeps its first
                    // value.
                    break;
                }
            }
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content.trim());
            // Reached only after the clipboard write; any exception above skips this line and is
            // only logged, so isSuccess is left unset.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            VSLog.error(VCSPCopy2ClipboardAction.class, e.getMessage());
        }
        return cordovaResult;
    }
}
