/*
 * Builds three views of one request from a parameter object: getParams for what is sent,
 * getSignParams for what only enters the signature, and getHttpUrl for a GET address. Every call
 * rebuilds from scratch. It rereads ApiConfig, BaseConfig and the object's fields, so later
 * changes to the object are seen, and each call takes a new timestamp.
 */
package com.synerel.common.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPIIgnore;
import com.synerel.sdk.base.utils.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 由参数对象生成请求参数：参数类的 public 字段（含父类，@VipAPIIgnore 的除外，值为 null 的除外）
 * 加上公共参数与 setParam 的额外参数，按 key 排序。userSecret 只参与签名，不随请求发送。
 */
public class UrlFactory<T> {
    /** 签名所用密钥的名称，交给 NativeSign.makeSign。 */
    public static final String API_SECRET = "api_secret";
    /**
     * Removed from the sent parameters whatever its source, and read from the object's fields only
     * for signing.
     */
    private static final String USER_SECRET = "userSecret";
    private static final Gson GSON = new Gson();
    /** 默认的 API 主机 */
    public static final String API_HOST = "https://api.shop.example";

    /**
     * May be null, in which case only common and setParam values are produced.
     */
    private final T param;
    private String service;
    /**
     * Sorted by key, and a repeated setParam key keeps only the last value.
     */
    private final TreeMap<String, String> extraParams = new TreeMap<>();

    public UrlFactory(T param) {
        this.param = param;
    }

    public void setService(String service) {
        // 只给出路径的接口（"/xpf/..."）走默认的 API 主机
        this.service = service != null && service.startsWith("/") ? API_HOST + service : service;
    }

    public String getService() {
        return service;
    }

    public void setParam(String key, Object value) {
        if (key != null && value != null) {
            // Converted at call time, so later changes to the value object are not reflected.
            extraParams.put(key, toParamValue(value));
        }
    }

    /**
     * 发送的参数：公共参数、参数对象的字段、额外参数（后者覆盖前者），不含 userSecret。
     */
    public TreeMap<String, String> getParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api_key", ApiConfig.getInstance().getApiKey());
        putIfNotNull(params, "app_name", ApiConfig.getInstance().getAppName());
        putIfNotNull(params, "app_version", ApiConfig.getInstance().getAppVersion());
        params.put("client", "android");
        putIfNotNull(params, "mars_cid", BaseConfig.getMARSCID());
        putIfNotNull(params, "warehouse", BaseConfig.WAREHOUSE);
        putIfNotNull(params, "fdc_area_id", BaseConfig.AREAID);
        // Seconds of server-corrected time. For example, 12,345,678 ms gives "12345".
        params.put("timestamp", String.valueOf(ParametersUtils.getExactlyCurrentTime() / 1000));
        // Merge order matters: field values replace common ones, and setParam values replace both.
        // A public field named timestamp, for instance, overrides the computed one.
        params.putAll(getFieldParams());
        params.putAll(extraParams);
        // Removed after both merges, so neither a field nor setParam can send userSecret.
        params.remove(USER_SECRET);
        return params;
    }

    /**
     * 只参与签名的参数（登录用户的 userSecret）。
     */
    public TreeMap<String, String> getSignParams() {
        TreeMap<String, String> signMap = new TreeMap<>();
        // Only a field of the parameter object counts here. A userSecret given through setParam is
        // removed by getParams and ignored here.
        String userSecret = getFieldParams().get(USER_SECRET);
        // A null or empty secret gives an empty map.
        if (!TextUtils.isEmpty(userSecret)) {
            signMap.put(USER_SECRET, userSecret);
        }
        return signMap;
    }

    /**
     * 带全部参数的 GET 地址。
     */
    public String getHttpUrl() {
        StringBuilder sb = new StringBuilder(service == null ? "" : service);
        // If service already carries a query, parameters are appended with '&'. For example,
        // "x?a=1" becomes "x?a=1&api_key=...".
        boolean first = sb.indexOf("?") < 0;
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            // Keys and values are form-encoded in UTF-8, so "a b" becomes "a+b".
            sb.append(first ? '?' : '&').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            first = false;
        }
        return sb.toString();
    }

    private TreeMap<String, String> getFieldParams() {
        TreeMap<String, String> params = new TreeMap<>();
        if (param == null) {
            return params;
        }
        // Walks from the concrete class up to, but not including, Object, so inherited public
        // fields are included.
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(VipAPIIgnore.class) || params.containsKey(field.getName())) {
                    continue;
                }
                try {
                    Object value = field.get(param);
                    // Null fields are omitted entirely rather than sent as empty values.
                    if (value != null) {
                        params.put(field.getName(), toParamValue(value));
                    }
                } catch (IllegalAccessException e) {
                    // public 字段可读，不会到这里
                }
            }
        }
        return params;
    }

    private static String toParamValue(Object value) {
        // Scalars go through String.valueOf, so Integer 5 gives "5" and true gives "true".
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Enum) {
            // Enums use their constant name, for example RED gives "RED".
            return ((Enum<?>) value).name();
        }
        // Anything else becomes JSON, so a list of 1 and 2 gives "[1,2]".
        return GSON.toJson(value);
    }

    private static void putIfNotNull(TreeMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
