package com.jalsalia.hhcws.cordova.plugin;

import com.synerel.sdk.cordova3.base.VCSPCordovaActionConstants;
import com.synerel.sdk.cordova3.plugin.CustomPlugin;

/**
 * The app's "base" Cordova plugin, registered by class name in
 * WholesaleApplication.initCordovaV3: the base actions of the cordova3 SDK.
 */
public class MyPluginV3 extends CustomPlugin {

    /**
     * Actions of the "base" module, as getModuleSupportApi lists them to H5 pages.
     */
    public static class Business extends VCSPCordovaActionConstants.base {
    }
}
