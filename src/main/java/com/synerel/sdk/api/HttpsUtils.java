/*
 * Tells whether a string is a web address, judged by its scheme alone.
 */
package com.synerel.sdk.api;

import android.text.TextUtils;

/**
 * 网络地址判断。
 */
public class HttpsUtils {

    /**
     * 是否 http 或 https 地址。
     */
    public static boolean isNetworkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
