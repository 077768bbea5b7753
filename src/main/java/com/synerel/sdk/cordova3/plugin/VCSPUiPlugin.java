/*
 * Names this plugin "ui" and registers its toast, show-loading and hide-loading actions in the
 * inherited action map. This happens in initialize, after the base Cordova plugin setup has run.
 */
package com.synerel.sdk.cordova3.plugin;

import com.synerel.sdk.cordova3.action.uiaction.VCSPHideLoadingAction;
import com.synerel.sdk.cordova3.action.uiaction.VCSPShowLoadingAction;
import com.synerel.sdk.cordova3.action.uiaction.VCSPShowToastAction;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaPlugin;
import com.synerel.sdk.cordova3.base.VCSPCordovaActionConstants;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaWebView;

public class VCSPUiPlugin extends VCSPBaseCordovaPlugin {

    public VCSPUiPlugin() {
        super();

    }



    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        plugin = "ui";
        // This class extends VCSPBaseCordovaPlugin directly, so it does not get the actions that
        // VCSPBasePlugin registers.
        actionMap.put(VCSPCordovaActionConstants.ui.ACTION_SHOWTOAST, new VCSPShowToastAction());
        actionMap.put(VCSPCordovaActionConstants.ui.ACTION_SHOWLOADING, new VCSPShowLoadingAction());
        actionMap.put(VCSPCordovaActionConstants.ui.ACTION_HIDELOADING, new VCSPHideLoadingAction());

    }

}
