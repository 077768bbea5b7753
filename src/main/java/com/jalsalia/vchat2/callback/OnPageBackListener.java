/*
 * Host callback that receives the name of the page that resumed.
 */
package com.jalsalia.vchat2.callback;

/**
 * Told when a chat page comes back to the front.
 */
public interface OnPageBackListener {

    void onPageBack(String pageName);
}
