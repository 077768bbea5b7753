/*
 * Global registry that routes download progress to the listener registered under each URL, and
 * hops to the main thread through BaseApplication's handler.
 */
package com.synerel.sdk.base.utils.glide;

import com.synerel.sdk.base.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 把下载进度按 URL 分发给登记的监听者（在主线程回调），完成后注销。
 */
public class DispatchingProgressListener implements ProgressListener {
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    static void expect(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    static void forget(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public void update(final String url, final long bytesRead, final long contentLength, final boolean done) {
        final ProgressListener listener = LISTENERS.get(url);
        if (listener == null) {
            return;
        }
        // The entry is removed before posting, so later updates for the URL are dropped; the
        // listener was already captured, so the final callback still arrives.
        if (done) {
            forget(url);
        }
        BaseApplication.getHandler().post(() -> listener.update(url, bytesRead, contentLength, done));
    }
}
