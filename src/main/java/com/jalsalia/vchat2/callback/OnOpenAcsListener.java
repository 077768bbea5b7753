/*
 * Single-method hook for the host; the chat only triggers it and passes nothing.
 */
package com.jalsalia.vchat2.callback;

/**
 * Opens the host app's help centre.
 */
public interface OnOpenAcsListener {

    void jump2Acs();
}
