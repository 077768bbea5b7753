/*
 * Adds history clearing to the shared Cordova web view interface.
 */
package com.jalsalia.vchat2.app.cordova;

import com.ralvevo.jalsalia.commons.cordova.ICordovaWebView;

/**
 * The chat's own Cordova web view.
 */
public interface CordovaWebView extends ICordovaWebView {

    void clearHistory();
}
