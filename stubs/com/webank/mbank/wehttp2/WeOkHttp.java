// Stand-in for WeBank's HTTP library (com.webank.mbank.wehttp2, vendor AAR only): an OkHttp client
// that sends GET or JSON POST requests relative to the configured base URL and parses the JSON
// answer (Gson) into the caller's type. Like every API call of the app, the URL goes through
// ApiConfig's request-URL strategy when one is set. Callbacks run on the main thread.
package com.webank.mbank.wehttp2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.synerel.common.api.ApiConfig;
import com.synerel.common.api.refector.IRequestUrlStrategy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeOkHttp {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public WeConfig config() {
        return WeHttp.config();
    }

    public <T> WeReq get(String path, Class<T> type, WeReq.Callback<T> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url(path)).get().build();
        } catch (IllegalArgumentException e) {
            return badUrl(path, e, callback);
        }
        return send(request, type, callback);
    }

    public <T> WeReq postJson(String path, Object body, Class<T> type, WeReq.Callback<T> callback) {
        String json = GSON.toJson(body);
        config().log("body: " + json);
        Request request;
        try {
            request = new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            return badUrl(path, e, callback);
        }
        return send(request, type, callback);
    }

    /** No base URL configured (or a malformed one): the request fails before it is sent. */
    private static <T> WeReq badUrl(String path, IllegalArgumentException e, WeReq.Callback<T> callback) {
        callback.onFailed(null, WeReq.ErrType.LOCAL, 0, "bad url: " + path, new IOException(e));
        callback.onFinish();
        return null;
    }

    private String url(String path) {
        String url = config().getBaseUrl() + path;
        IRequestUrlStrategy strategy = ApiConfig.getInstance().getRequestUrlStrategy();
        return strategy != null ? strategy.getRequestUrl(url) : url;
    }

    private <T> WeReq send(Request request, final Class<T> type, final WeReq.Callback<T> callback) {
        config().log(request.method() + " " + request.url());
        final Call call = config().client().newCall(request);
        final WeReq req = new WeReq(call);
        callback.onStart(req);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(req, WeReq.ErrType.NETWORK, 0, e.getMessage(), e);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                final int code = response.code();
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    text = null;
                } finally {
                    response.close();
                }
                config().log(code + " " + text);
                final String body = text;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (code < 200 || code >= 300) {
                            callback.onFailed(req, WeReq.ErrType.HTTP, code, "http " + code, null);
                        } else {
                            T result;
                            try {
                                result = GSON.fromJson(body, type);
                            } catch (RuntimeException e) {
                                callback.onFailed(req, WeReq.ErrType.PARSE, code, e.getMessage(), new IOException(e));
                                callback.onFinish();
                                return;
                            }
                            callback.onSuccess(req, result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
        return req;
    }

    private static void deliver(Runnable r) {
        MAIN.post(r);
    }
}
