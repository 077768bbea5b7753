/*
 * Asynchronous hook: work that has to follow the cookie write belongs in callback, not after the
 * call returns.
 */
package com.jalsalia.vchat2.callback;

import android.content.Context;

/**
 * Set by the host app: writes its session cookies for url into the WebView, then runs callback.
 */
public interface CookieSetter {

    void setCookies(Context context, String url, Runnable callback);
}
