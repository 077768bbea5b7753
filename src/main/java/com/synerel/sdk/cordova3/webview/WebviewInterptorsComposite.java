/*
 * Runs registered interceptors in the order they were added and stops at the first that answers.
 * It remembers that one in currentIntercept, so getInterceptType and getCurrentIntercept describe
 * the most recent call. Each entry point clears currentIntercept before its loop, so a call where
 * nothing answers leaves -1 and null behind. One exception is doIntercept's early isRewrote exit,
 * which returns before the reset and keeps the previous call's interceptor. Callers that read the
 * type must do so right after the call they care about.
 */
package com.synerel.sdk.cordova3.webview;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebviewInterptorsComposite{

    /**
     * Consultation order is insertion order; an interceptor added twice is consulted twice.
     */
    private List<WebviewInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(WebviewInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    private WebviewInterceptor currentIntercept;

    /**
     * Returns a one-entry map holding the view's User-Agent, or null when settings are missing or
     * the agent is empty. It also sets setSavePassword(false) on the settings as a side effect.
     */
    private Map<String, String> getDefaultHeaders(WebView view) {
        Map<String, String> headerExtra = null;
        if (view.getSettings() != null) {
            String webUserAgent = view.getSettings().getUserAgentString();
            view.getSettings().setSavePassword(false);
            if (!TextUtils.isEmpty(webUserAgent)) {
                headerExtra = new HashMap<String, String>(1);
                headerExtra.put("User-Agent", webUserAgent);
            }
        }
        return headerExtra;
    }

    @Deprecated
    public WebResourceRequest shouldChangeRequest(WebView view, WebResourceRequest request) {
        // Cleared before the loop so a call with no match leaves no stale interceptor.
        currentIntercept = null;
        Log.d("changeRequest", "url: " + request.getUrl());
        WebResourceRequest resourceRequest = null;
        if (interceptors != null) {
            for (WebviewInterceptor interceptor : interceptors) {
                resourceRequest = interceptor.shouldChangeRequest(view,request);
                if (resourceRequest != null) {
                    currentIntercept = interceptor;
                    break;
                }
            }
        }
        Log.d("changeRequest", "after url: " + request.getUrl());
        return resourceRequest;
    }

    public WebResourceResponse doIntercept(WebView view, String url, Map<String, String> headers) {

        // This check runs before currentIntercept is cleared, so returning here keeps the value
        // from the previous call.
        for (WebviewInterceptor interceptor : interceptors) {
            if (interceptor.isRewrote(url)) {
                return null;
            }
        }
        // Defaults are built only when the caller passes null, and they can still be null if the
        // view has no usable agent.
        if (headers == null) {
            headers = getDefaultHeaders(view);
        }
        currentIntercept = null;
        Log.d("Interceptor", "url: " + url);
        WebResourceResponse response = null;
        if (interceptors != null) {
            for (WebviewInterceptor interceptor : interceptors) {
                // Rewrites carry forward. For example, if A returns "u2" and no response, B
                // receives "u2" in both shouldInterceptUrl and shouldInterceptRequest.
                String intercepedUrl = interceptor.shouldInterceptUrl(url);
                if (!TextUtils.isEmpty(intercepedUrl)) {
                    url = intercepedUrl;
                }
                response = interceptor.shouldInterceptRequest(view,  url, headers);
                if (response != null) {
                    currentIntercept = interceptor;
                    return response;
                }
            }
        }
        Log.d("Interceptor", "after url: " + url);
        return null;
    }

    public Pair<String, Map<String, String>> rewriteUrl(WebView view, String url) {
        currentIntercept = null;
        Log.d("shouldOverrideUrlLoading", "url: " + url);
        Pair<String, Map<String, String>> pair = null;
        if (interceptors != null) {
            for (WebviewInterceptor interceptor : interceptors) {
                pair = interceptor.rewriteUrl(view, url);
                // A pair whose first is null counts as a miss, and the next interceptor is tried.
                if (pair != null && pair.first != null) {
                    currentIntercept = interceptor;
                    return pair;
                }
            }
        }
        Log.d("shouldOverrideUrlLoading", "after url: " + url);
        return null;
    }

    /**
     * -1 means the last call found no interceptor.
     */
    public int getInterceptType() {

        if (currentIntercept != null) {
            return currentIntercept.getInterceptType();
        }
        return -1;
    }

    /**
     * Returns the live list, so changes made through it affect later calls.
     */
    public List<WebviewInterceptor> getInterceptors(){
        return interceptors;
    }

    public WebviewInterceptor getCurrentIntercept() {
        return currentIntercept;
    }


}
