/*
 * Two tracking hooks, one for user actions and one for page loads, each with a raw Map of values.
 */
package com.jalsalia.vchat2.callback;

import java.util.Map;

/**
 * Tracking events of the chat, handed to the host app.
 */
public interface OnVchatActionListener {

    void onDoAction(String actionKey, Map actionVal);

    void onPageLoadAction(String actionKey, Map actionVal);
}
