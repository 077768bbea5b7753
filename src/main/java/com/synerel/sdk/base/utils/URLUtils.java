/*
 * Tells whether a string is an http or https address by asking HttpsUtils.
 */
package com.synerel.sdk.base.utils;

import com.synerel.sdk.api.HttpsUtils;

/**
 * URL 判断。
 */
public class URLUtils {

    /** 是否 http 或 https 地址。 */
    public static boolean isNetworkUrl(String url) {
        return HttpsUtils.isNetworkUrl(url);
    }
}
