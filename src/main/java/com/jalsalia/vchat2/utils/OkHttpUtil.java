/*
 * Performs blocking HTTP GET and POST requests with OkHttp and returns the response body as a
 * string, or the literal "HTTP_FAILED" for any failure, so callers compare against that one value
 * instead of catching exceptions. A static initializer builds an SSL socket factory and trust
 * manager from the platform default trust store once, and getClient refuses to build clients if
 * that step failed. Each request builds a new client with the given timeout, adds caller headers,
 * then a fixed Referer and a cached User-Agent. testConnection is a separate HttpURLConnection
 * probe that only reports whether the URL answers 200.
 */
package com.jalsalia.vchat2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    /**
     * Becomes true only after both SSL objects below are built; while false, every getClient call
     * returns null and every request returns "HTTP_FAILED".
     */
    private static boolean isInit = false;
    private static SSLSocketFactory sslSocketFactory;
    private static X509TrustManager trustManager;
    /**
     * Cached User-Agent built on the first getUserAgent call; later calls ignore their Context
     * argument.
     */
    private static String UA;

    static {
        init();
    }

    /**
     * synchronized together with the isInit check, so a repeated call returns without rebuilding;
     * the static block runs it once when the class loads.
     */
    private static synchronized void init() {
        if (isInit) {
            return;
        }
        try {
            // trust managers backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            OkHttpUtil.sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp's sslSocketFactory(factory, trustManager) needs the X509 trust manager
            // matching the factory, so the first manager from the same default factory is kept.
            OkHttpUtil.trustManager = (X509TrustManager) trustManagers[0];
            isInit = true;
        } catch (Exception e) {
            Log.e(TAG, "init error", e);
        }
    }

    /**
     * Builds a fresh client on every call with one timeout in milliseconds for connect, read and
     * write; returns null when init failed or building throws.
     */
    public static OkHttpClient getClient(boolean isHttps, int timeout) {
        if (!isInit) {
            Log.e(TAG, "init error");
            return null;
        }

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder = builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);

            if (isHttps) {
                builder = builder.sslSocketFactory(sslSocketFactory, trustManager);
            }

            return builder.build();
        } catch (Exception e) {
            Log.e(TAG, "getClient error", e);
        }
        return null;
    }

    public static String httpGet(String url, Map<String, String> params,
                                 int timeout, Map<String, String> headers, Context ctx) {
        OkHttpClient client = url.startsWith("https") ? getClient(true, timeout) : getClient(false, timeout);
        if (client == null) {
            return "HTTP_FAILED";
        }
        try {
            String getUrl = createGetURL(url, params);
            Request.Builder builder = new Request.Builder().url(getUrl).get();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            // Fixed headers are set after the caller's, and header() replaces earlier values, so a
            // caller-supplied Referer or User-Agent is overridden.
            builder.header("Referer", "https://support.example");
            builder.header("User-Agent", getUserAgent(ctx));
            builder.build();

            Call call = client.newCall(builder.build());
            Response response = call.execute();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // returns "HTTP_FAILED". The body is read fully into one string.
            if (200 == response.code()) {
                return response.body().string();
            } else {
                Log.w(TAG, "httpGet url=" + url + " code=" + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "httpGet url=" + url, e);
        }
        return "HTTP_FAILED";
    }

    public static String httpPost(String url, Map<String, String> params,
                                 int timeout, Map<String, String> headers, Context ctx) {
        OkHttpClient client = url.startsWith("https") ? getClient(true, timeout) : getClient(false, timeout);
        if (client == null) {
            return "HTTP_FAILED";
        }
        try {
            // Null params send an empty form body; FormBody form-url-encodes each key and value.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder builder = new Request.Builder().url(url)
                    .post(formBuilder.build());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            builder.header("Referer", "https://support.example");
            builder.header("User-Agent", getUserAgent(ctx));
            Call call = client.newCall(builder.build());
            Response response = call.execute();
            if (200 == response.code()) {
                return response.body().string();
            } else {
                Log.w(TAG, "httpGet url=" + url + " code=" + response.code());
            }
        } catch (Exception e) {
            Log.e(TAG, "httpGet url=" + url, e);
        }
        return "HTTP_FAILED";
    }

    /**
     * Not synchronized; two first calls at once may each build the same string before one is
     * stored.
     */
    public static String getUserAgent(Context ctx) {
        if (UA != null) {
            return UA;
        }
        String userAgent = System.getProperty("http.agent");
        StringBuffer buf = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                buf.append(c);
            } else {
                buf.append(String.format("\\u%04x", (int) c));
            }
        }
        // Appends the app version and SDK version tokens after the escaped system agent.
        return (UA = buf.toString() + " SHOPAPP/" + CommonUtils.getAppVersionName(ctx) + " VCHAT/" +
                "2.13.5");
    }

    /**
     * Builds url?k1=v1&k2=v2 with values URL-encoded as UTF-8 and keys appended as given, skipping
     * null or empty values; e.g. {code="A B", mid=""} gives url?code=A+B. If every value is empty
     * the result ends in a bare "?"; pair order follows the map's iteration.
     */
    private static String createGetURL(String url, Map<String, String> params)
            throws UnsupportedEncodingException {
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            StringBuilder sb = new StringBuilder(url);
            sb.append("?");
            int i = 0;
            Map.Entry<String, String> entry = null;
            while (it.hasNext()) {
                entry = it.next();
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                // i counts pairs already written, so "&" goes only between emitted pairs, even
                // when earlier entries were skipped.
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                i++;
            }
            return sb.toString();
        } else {
            return url;
        }
    }

    /**
     * The timeout covers connecting only, and reading uses the connection's default; any exception
     * or non-200 status gives false.
     */
    public static boolean testConnection(String url, int timeout) {
        try {
            URL urlNeedConnection = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlNeedConnection.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(timeout);
            if (200 == urlConnection.getResponseCode()) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "testConnection", e);
        }
        return false;
    }
}
