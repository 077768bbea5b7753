// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp2, vendor AAR only): the client settings,
// shared by every client (WeHttp.config() and WeOkHttp.config() are the same object).
package com.webank.mbank.wehttp2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class WeConfig {
    private volatile String baseUrl = "";
    private int connectSeconds = 20, readSeconds = 20, writeSeconds = 20;
    private WeLog.Level level = WeLog.Level.NONE;
    private WeLog.Logger logger;
    private CookieJar cookieJar = CookieJar.NO_COOKIES;
    private OkHttpClient client;

    public synchronized WeConfig timeout(int connect, int read, int write) {
        connectSeconds = connect;
        readSeconds = read;
        writeSeconds = write;
        client = null;
        return this;
    }

    public synchronized WeConfig log(WeLog.Level level, WeLog.Logger logger) {
        this.level = level;
        this.logger = logger;
        return this;
    }

    /** Keeps the server's cookies in memory for later requests (the login session). */
    public synchronized WeConfig cookieMemory() {
        final List<Cookie> store = new ArrayList<>();
        cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (store) {
                    for (Cookie c : cookies) {
                        for (int i = store.size() - 1; i >= 0; i--) {
                            if (store.get(i).name().equals(c.name())) store.remove(i);
                        }
                        store.add(c);
                    }
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> out = new ArrayList<>();
                synchronized (store) {
                    for (Cookie c : store) {
                        if (c.matches(url)) out.add(c);
                    }
                }
                return out;
            }
        };
        client = null;
        return this;
    }

    public WeConfig baseUrl(String url) {
        baseUrl = url == null ? "" : url;
        return this;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    void log(String message) {
        WeLog.Logger l = logger;
        if (level == WeLog.Level.BODY && l != null) {
            l.log(message);
        }
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                    .readTimeout(readSeconds, TimeUnit.SECONDS)
                    .writeTimeout(writeSeconds, TimeUnit.SECONDS)
                    .cookieJar(cookieJar)
                    .build();
        }
        return client;
    }
}
