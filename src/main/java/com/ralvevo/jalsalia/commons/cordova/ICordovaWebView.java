/*
 * Obtained per inject id from CordovaInjectHelper.getInstance. init receives the host's
 * ICordovaInterface, which is also where this view sends its page events.
 */
package com.ralvevo.jalsalia.commons.cordova;

import android.view.View;

/**
 * A Cordova web view as the injection helper hands it out.
 */
public interface ICordovaWebView {

    void init(ICordovaInterface cordovaInterface);

    View getView();

    /**
     * The WebView that shows the page (the same object as getView() for the built-in web view).
     */
    View getWebView();

    /**
     * A "javascript:" url is evaluated in the current page instead of being loaded.
     */
    void loadUrl(String url);

    void handleDestroy();
}
