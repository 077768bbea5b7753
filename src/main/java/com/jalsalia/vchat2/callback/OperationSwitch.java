/*
 * Host hook asked per key for a feature flag, plus a request to inject its web view setup.
 */
package com.jalsalia.vchat2.callback;

/**
 * The host app's operation switches, and its own Cordova web view injection.
 */
public interface OperationSwitch {

    boolean getOperateSwitch(String key);

    void injectWebView();
}
