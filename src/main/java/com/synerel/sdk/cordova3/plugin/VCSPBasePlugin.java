/*
 * Gives this plugin the name "base" and registers its actions in the action map inherited from
 * VCSPBaseCordovaPlugin. The actions cover the app version and base info, clipboard copy, the
 * installed-app check, supported modules and their APIs, service registration, events, opening the
 * external browser and going back a page. All of this happens in initialize, not in the
 * constructor, so the name and actions are not set until the Cordova interface and web view have
 * been passed in.
 */
package com.synerel.sdk.cordova3.plugin;

import com.synerel.sdk.cordova3.action.baseaction.VCSPCopy2ClipboardAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPEmitEventAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGetAppBaseInfoAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGetAppVersionAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGetModuleSupportApiAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGetSupportModuleAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGoPrePageAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPGoToExternalBrowserAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPIsAppInstalledAction;
import com.synerel.sdk.cordova3.action.baseaction.VCSPRegisterServiceAction;
import com.synerel.sdk.cordova3.base.VCSPBaseCordovaPlugin;
import com.synerel.sdk.cordova3.base.VCSPCordovaActionConstants;
import com.synerel.sdk.cordova3.tencent.CordovaInterface;
import com.synerel.sdk.cordova3.tencent.CordovaWebView;

public class VCSPBasePlugin extends VCSPBaseCordovaPlugin {

    public VCSPBasePlugin() {
       
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Runs first, so that the inherited plugin state is ready before the name and actions are
        // written to it.
        super.initialize(cordova, webView);
        // The name "base" separates this module from others, such as "ui".
        plugin = "base";

        // Each action object is created here, one per constant. Each plugin instance therefore
        // holds its own set, and calling initialize again creates new instances.
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GETAPPVERSION,new VCSPGetAppVersionAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_COPY_2_CLIPBOARD,new VCSPCopy2ClipboardAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_CHECK_APP_INSTALLED,new VCSPIsAppInstalledAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GETMODULESUPPORTAPI,new VCSPGetModuleSupportApiAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GETSUPPORTMODULE,new VCSPGetSupportModuleAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_REGISTERSERVICE,new VCSPRegisterServiceAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_EMITEVENT,new VCSPEmitEventAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GOTOEXTERNALBROWSER,new VCSPGoToExternalBrowserAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GETAPPBASEINFO,new VCSPGetAppBaseInfoAction());
        actionMap.put(VCSPCordovaActionConstants.base.ACTION_GOPREPAGE,new VCSPGoPrePageAction());
    }


}
