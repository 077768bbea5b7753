/*
 * Parses the query string of a URL into a key-sorted map at construction, decoding keys and values
 * as UTF-8.
 */
package com.synerel.sdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 解析 URL 的查询参数。
 */
public class URLParser {
    private final TreeMap<String, String> params = new TreeMap<>();

    public URLParser(String url) throws UnsupportedEncodingException {
        int index = url.indexOf('?');
        if (index < 0) {
            return;
        }
        // The fragment after # is cut off, and empty pairs from && are skipped.
        String query = url.substring(index + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            // A key without = maps to an empty string, and a repeated key keeps its last value:
            // ?x=1&y&x=2 gives {x=2, y=}.
            String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            params.put(key, value);
        }
    }

    public Map<String, String> getParams() {
        // Returns the parser's own map, so changes made by the caller are seen by later getParams
        // calls.
        return params;
    }
}
