/*
 * Builds a signed query string from two maps: params, which are sent, and signParams, which only
 * feed the signature. It also holds the clock offset that every timestamp here and in UrlFactory
 * is corrected by.
 */
package com.synerel.sdk.api;

import com.synerel.common.api.UrlFactory;
import com.synerel.sdk.base.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 自带签名的请求参数（签名作为 api_sign 参数拼在地址上），以及请求时间参数：time_delta 为本地时间减服务器时间（毫秒），由启动时的服务器时间接口更新。
 */
public class ParametersUtils {
    /**
     * Public and mutable; it stays 0, meaning uncorrected local time, until something assigns it.
     */
    public static long time_delta = 0;

    /**
     * 校正后的当前时间（服务器时间，毫秒）。
     */
    public static long getExactlyCurrentTime() {
        // Subtracts the offset. For example, local 10,000 ms with delta 2,000 gives 8,000.
        return System.currentTimeMillis() - time_delta;
    }

    /**
     * 本地当前时间（毫秒）。
     */
    public static long getLocalTime() {
        return System.currentTimeMillis();
    }

    private final TreeMap<String, String> params;
    private final TreeMap<String, String> signParams;

    /**
     * @param params     发送的参数
     * @param signParams 只参与签名、不发送的参数（如 userSecret）
     */
    public ParametersUtils(Map<String, String> params, Map<String, String> signParams) {
        this.params = new TreeMap<>();
        this.signParams = new TreeMap<>();
        // The entries are copied into fresh TreeMaps, skipping null keys or values, so the
        // caller's maps are not altered.
        putAll(this.params, params);
        putAll(this.signParams, signParams);
        // Always overwrites any timestamp the caller passed, in seconds.
        this.params.put("timestamp", String.valueOf(getExactlyCurrentTime() / 1000));
    }

    /**
     * "?k1=v1&k2=v2...&api_sign=签名"，参数按 key 排序。
     */
    public String getReqURL() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys and values are form-encoded, so "a b" becomes "a+b"; the iteration is in sorted
            // key order.
            sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // The signature covers the sent params, including the timestamp just added, plus
        // signParams.
        String sign = NativeSign.makeSign(BaseApplication.getAppContext(), UrlFactory.API_SECRET, signParams, params);
        // The sign is appended as returned, without encoding. For example, {b=2, a=1} gives
        // "?a=1&b=2&timestamp=...&api_sign=...".
        sb.append(sb.length() == 0 ? '?' : '&').append("api_sign=").append(sign);
        return sb.toString();
    }

    private static void putAll(TreeMap<String, String> to, Map<String, String> from) {
        if (from != null) {
            for (Map.Entry<String, String> entry : from.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    to.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
