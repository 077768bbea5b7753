/*
 * Single-method hook; the host parses the JSON itself to pick the page.
 */
package com.jalsalia.vchat2.callback;

/**
 * Opens a host app page; url is the JSON the chat page passes (pageId and its parameters).
 */
public interface OnOpenUrlListener {

    void jump2App(String url);
}
