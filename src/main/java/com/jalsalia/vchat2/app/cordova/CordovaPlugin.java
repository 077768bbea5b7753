/*
 * Base class for plugins. privateInitialize stores the host interface and web view, then calls
 * initialize. By default execute answers every page action with false, and every URL hook returns
 * null.
 */
package com.jalsalia.vchat2.app.cordova;

import com.ralvevo.jalsalia.commons.cordova.CallbackContext;
import com.ralvevo.jalsalia.commons.cordova.ICordovaArgs;
import com.ralvevo.jalsalia.commons.cordova.ICordovaInterface;
import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;

import org.json.JSONException;

/**
 * Base of the chat page plugins. The whitelist hooks answer null for "no opinion", so the next
 * plugin or the PluginManager default decides.
 */
public class CordovaPlugin {

    public ICordovaWebView webView;
    public ICordovaInterface cordova;

    /**
     * Final so the fields are always set before initialize runs; subclasses override initialize
     * instead and can use cordova and webView there.
     */
    public final void privateInitialize(ICordovaInterface cordova, ICordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
        initialize(cordova, webView);
    }

    public void initialize(ICordovaInterface cordova, ICordovaWebView webView) {
    }

    /**
     * @return false when the action is unknown; the page then gets an error
     */
    public boolean execute(String action, ICordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    /**
     * Defaults to the navigation answer, so a plugin that allows navigation to a url also allows
     * bridge calls from it unless it overrides this.
     */
    public Boolean shouldAllowBridgeAccess(String url) {
        return shouldAllowNavigation(url);
    }

    public Boolean shouldOpenExternalUrl(String url) {
        return null;
    }
}
