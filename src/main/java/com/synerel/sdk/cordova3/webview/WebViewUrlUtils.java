/*
 * Rewrites an http URL to https when isVipDomain is true and its host is not in the whitelist.
 * Every other input, including empty strings, non-http schemes and URLs without a host, is
 * returned unchanged. Parse failures from URI.create are logged and the original URL returned.
 */
package com.synerel.sdk.cordova3.webview;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.VSLog;

import java.net.URI;
import java.util.List;

public class WebViewUrlUtils {

    /**
     * http 转 https
     *
     * @param url
     * @param whiteDomain 白名单, 这些域名下的url不需要被转成https.
     * @return
     */
    public static String changeHttpsDomain(String url, List<String> whiteDomain, boolean isVipDomain) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = URI.create(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if (scheme != null && scheme.equalsIgnoreCase("http")) {
                        String host = uri.getHost();
                        if (host != null) {
                            boolean needChangeScheme = true;
                            // The whitelist match is List.contains on the parsed host, so it is
                            // exact and case-sensitive, with no subdomain matching.
                            if (whiteDomain != null && whiteDomain.contains(host)) {
                                needChangeScheme = false;
                            }
                            if (needChangeScheme) {
                                if (isVipDomain) {
                                    int scheme_index = url.indexOf("://");
                                    if (scheme_index <= 5) {
                                        url = "https" + url.substring(scheme_index, url.length());
                                    }
                                }

                            }
                        }
                    }
                }
            } catch (Exception ex) {
                VSLog.error(WebViewUrlUtils.class, ex);
            }
        }
        return url;
    }
}
