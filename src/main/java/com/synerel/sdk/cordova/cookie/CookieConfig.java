/*
 * Writes session cookies into the WebView cookie store, clears that store, and tells whether a URL
 * matches a fixed list of pages. A cookie is written only when the host of the URL ends with the
 * cookie's domain, in the form name=value;path=p;domain=d, and the store is flushed afterwards. If
 * the CookieManager cannot be obtained, the call ends silently.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.synerel.sdk.cordova.net.SessionResult;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 限制h5不缓存的页面在这里读取下cookie
 */
public class CookieConfig {

    /**
     * These are substrings, not prefixes: range matches when any of them appears anywhere in the
     * URL.
     */
    private static List<String> COOKIE_FORCEFUL_URLS = Arrays.asList("wallet.shop.example/h5", "credit.finance.example", "promo.shop.example/act/m/deleteAccountGuide");


    public static boolean range(String url) {
        // Empty or null URLs never match.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (int i = 0; i < COOKIE_FORCEFUL_URLS.size(); i++) {
            if (url.contains(COOKIE_FORCEFUL_URLS.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将Cookie设置进webview
     */
    public static void setCookieToWebView(ArrayList<SessionResult.Cookie> mCookies, Context nContext, String url) {
        if (mCookies == null || mCookies.isEmpty()) {
            return;
        }
        // The webkit pass writes the same cookies once; this method then turns on cookie
        // acceptance and writes them a second time.
        setCookieToWebkit(mCookies, nContext, url);
        CookieManager manager = null;
        try {
            CookieSyncManager.createInstance(nContext);
            manager = CookieManager.getInstance();
            if (manager == null) {
                return;
            }
        } catch (Throwable e) {
            return;
        }
        manager.setAcceptCookie(true);
        String host = getUrlHost(url);
        for (SessionResult.Cookie cookie : mCookies) {
            // A null host, from a URL that fails to parse or has no host, skips every cookie. Host
            // m.a.example with domain .a.example or a.example is written, and other domains are
            // skipped.
            if (host == null || !host.endsWith(cookie.domain)) {
            } else {
                manager.setCookie(url, cookie.name + "=" + cookie.value + ";path=" + cookie.path + ";domain=" + cookie.domain);
            }
        }
        CookieManager.getInstance().flush();
    }

    public static void setCookieToWebkit(ArrayList<SessionResult.Cookie> mCookies, Context nContext, String url) {
        if (mCookies == null || mCookies.isEmpty()) {
            return;
        }
        CookieManager manager = null;
        try {
            CookieSyncManager.createInstance(nContext);
            manager = CookieManager.getInstance();
            if (manager == null) {
                return;
            }
        } catch (Throwable e) {
            return;
        }
        String host = getUrlHost(url);
        for (SessionResult.Cookie cookie : mCookies) {
            if (host == null || !host.endsWith(cookie.domain)) {
            } else {
                manager.setCookie(url, cookie.name + "=" + cookie.value + ";path=" + cookie.path + ";domain=" + cookie.domain);
            }
        }
        CookieManager.getInstance().flush();
    }

    public static void clearCookies(Context nContext) {
        try {
            CookieSyncManager.createInstance(nContext);
            CookieManager manager = CookieManager.getInstance();
            if (manager != null) {
                // Removes every cookie in the store, not only session ones, and ignores any
                // exception.
                manager.removeAllCookie();
            }
        } catch (Exception e) {
        }
    }

    static String getUrlHost(String url) {
        String host = null;
        try {
            // Returns null on a parse error after printing the stack trace.
            host = URI.create(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
