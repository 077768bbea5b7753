/*
 * Gives the chat web view the app's session cookies before it loads a URL. It fetches the session
 * asynchronously and copies any cookies onto the web view for that url. The callback then runs on
 * the BaseApplication handler in both the success and the failure path.
 */
package com.jalsalia.hhcws.acs.service;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.cookie.CookieConfig;
import com.synerel.sdk.cordova.cookie.CookieDataAccesser;
import com.synerel.sdk.cordova.cookie.ICookiesAccessCallback;
import com.synerel.sdk.cordova.net.SessionResult;
import com.jalsalia.vchat2.callback.CookieSetter;

public class VChatCookieSetter implements CookieSetter {
    @Override
    public void setCookies(Context context, String url, Runnable callback) {
        // Without a callback nothing would resume loading, so the cookie lookup is skipped
        // entirely.
        if (callback == null)
            return;

        CookieDataAccesser.instance().accessCookies(context, new ICookiesAccessCallback() {
            @Override
            public void access(SessionResult sessionResult) {
                // session cookies are not written to the log
                System.out.println("合规调试：VChatCookieSetter sessionResult = " + (sessionResult != null ? "present" : "null") + " time =  " + System.currentTimeMillis());
                // Setting the cookies and running the callback both happen on the application
                // handler, not on the thread that delivered the session result, and the cookies
                // are set first.
                BaseApplication.getHandler().post(() -> {
                    if (sessionResult != null && sessionResult.cookies != null) {
                        CookieConfig.setCookieToWebView(sessionResult.cookies, context, url);
                    }
                    callback.run();
                });
            }

            @Override
            public void fail() {
                // Loading goes on without a session when the cookies cannot be accessed.
                BaseApplication.getHandler().post(callback);
            }
        });

    }
}
