/*
 * Turns a routing URL into an Intent for the target screen. The URL loses its "/vip_cf/" tail, and
 * a "/vip_dt/" tail is split off and URL-decoded as extra data. The remainder is parsed as a URI
 * and looked up in RouterConfigData. A matched route either handles the URL itself and yields
 * null, or yields an explicit Intent carrying the URL, authority, query parameters, route bundle
 * and data. Unmatched or unparsable URLs become an Intent whose action is the remaining URL text.
 */
package com.synerel.sdk;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HHCSchemeCompat {
    /**
     * url must be non-null, since contains is called on it first. Returns null when the matched
     * route's call reports the URL as handled.
     */
    public static Intent detachUrl(WebView webView, String url, Context activity) {
        String

        tempurl = url;

        // Cuts off the "/vip_cf/" section and everything after it.
        if (url.contains("/vip_cf/")) {
            tempurl = url.substring(0, url.indexOf("/vip_cf/"));
        }
        String dataJson = null;
        String dataEn = "/vip_dt/";
        int index = tempurl.indexOf(dataEn);
        if (tempurl.contains(dataEn)) {
            // Everything after "/vip_dt/" is treated as the data; if decoding fails, the data
            // stays null.
            dataJson = tempurl.substring(index + dataEn.length(), tempurl.length());
            try {
                dataJson = URLDecoder.decode(dataJson, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                dataJson = null;
            }

            tempurl = tempurl.substring(0, index);
        }
        URI uri = null;
        try {
            // If parsing fails, the method returns an Intent whose action is the trimmed URL and
            // skips routing.
            uri = URI.create(tempurl);

        } catch (Exception e) {
            e.printStackTrace();
            return new Intent(tempurl);
        }

        RouterConfigData.ClassInfo classInfo = RouterConfigData.detachUrl(uri);


        if (classInfo != null) {

            if (classInfo.call(uri, url, activity)) {
                return null;
            }
            Intent intent = new Intent(activity, classInfo.routerClass);
            // Stores the full original url, including any "/vip_cf/" and "/vip_dt/" parts.
            intent.putExtra("router_url", url);
            intent.putExtra("router_type", uri.getAuthority());
            List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
            if (params != null) {
                for (NameValuePair p : params) {
                    // Each query parameter becomes a string extra; a name that repeats keeps its
                    // last value.
                    intent.putExtra(p.getName(), p.getValue());
                }
            }


            if (classInfo.bundle != null) {
                // Added after the query extras, so bundle keys replace parameters with the same
                // name.
                intent.putExtras(classInfo.bundle);
            }

            if (dataJson != null) {
                intent.putExtra("router_vipData", dataJson);
            }

            return intent;
        }


        return new Intent(tempurl);

    }


}
