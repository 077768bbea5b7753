/*
 * Splits the raw query of a URI into names and values and percent-decodes each one. A null URI or
 * a link without a query gives an empty map.
 */
package com.synerel.sdk.cordova.webview;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of a link, decoded.
 */
public class ParseUtil {

    /**
     * The value of a query parameter, null when the link has none of that name.
     */
    public static String getParmByName(URI uri, String key) {
        return getParmListByName(uri).get(key);
    }

    /**
     * Every query parameter; a repeated name keeps its last value.
     */
    public static Map<String, String> getParmListByName(URI uri) {
        Map<String, String> params = new HashMap<>();
        // The raw query is split before decoding, so an encoded %26 inside a value does not start
        // a new pair.
        String query = uri == null ? null : uri.getRawQuery();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            // Only the first = splits: "k=a=b" gives "a=b", and a bare "c" gives an empty value.
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(name), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone % leaves the text undecoded.
            return s;
        }
    }
}
