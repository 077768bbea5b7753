/*
 * Contract for one step in the chain run by WebviewInterptorsComposite. Each method passes to the
 * next interceptor by returning null, an empty URL or a pair with a null first. getInterceptType
 * is read only from the interceptor that last answered.
 */
package com.synerel.sdk.cordova3.webview;

import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

public interface WebviewInterceptor {

    /**
     * If any interceptor returns true, doIntercept returns null for that URL before any
     * interception is tried.
     */
    boolean isRewrote(String url);

    /**
     * Notify the host application that a request to be sent to the server.
     *
     * @param view    The WebView that is initiating the callback.
     * @param request The object containing the details of the request.
     * @return
     */
    @Deprecated
    WebResourceRequest shouldChangeRequest(WebView view, WebResourceRequest request);

    Pair<String, Map<String, String>> rewriteUrl(WebView view, String url);


    /**
     * A non-empty result replaces the URL passed to this interceptor's shouldInterceptRequest and
     * to every later interceptor in doIntercept.
     */
    String shouldInterceptUrl(String url);

    /**
     * 拦截网页请求
     *
     * @param view
     * @param url
     * @param headers
     * @return WebResourceResponse
     */
    WebResourceResponse shouldInterceptRequest(WebView view, String url, Map<String, String> headers);

    /**
     * The composite reports this value only for the interceptor that answered its most recent
     * call.
     */
    int getInterceptType();
}
