/*
 * Relays speech-recognition callbacks to the VCHATSPEECHEVENT object in a WebView supplied at
 * construction. Each method logs at info level under TAG, then calls WebViewUtils.executeJsFunc
 * with the same function name. There is no event-active gate as in ChatViewContainerEvent. Each
 * call takes at most one positional argument.
 */
package com.jalsalia.vchat2.app.js;

import android.util.Log;
import android.webkit.WebView;

import com.jalsalia.vchat2.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeechEvent {

    private WebView webView;

    private static final String JS_OBJ_NAME = "VCHATSPEECHEVENT";

    private static final String TAG = "SpeechEvent";

    public SpeechEvent(WebView webView) {
        this.webView = webView;
    }

    /**
     * The permission check outcome is passed as a boolean, not a string.
     */
    public void onCheckPermissionEvent(boolean result){
        Log.i(TAG, "SpeechEvent onCheckPermissionEvent result=" + result);
        List<Object> params = new ArrayList<>();
        params.add(result);
        WebViewUtils.executeJsFunc(webView, JS_OBJ_NAME, "onCheckPermissionEvent", params);
    }

    public void onErrorSpeechEvent(String msg){
        Log.i(TAG, "SpeechEvent onErrorSpeechEvent msg=" + msg);
        List<Object> params = new ArrayList<>();
        params.add(msg);
        WebViewUtils.executeJsFunc(webView, JS_OBJ_NAME, "onErrorSpeechEvent", params);
    }

    public void onResultEvent(String result){
        Log.i(TAG, "SpeechEvent onResultEvent result=" + result);
        List<Object> params = new ArrayList<>();
        params.add(result);
        WebViewUtils.executeJsFunc(webView, JS_OBJ_NAME, "onResultEvent", params);
    }

    public void onBeginOfSpeechEvent(){
        Log.i(TAG, "SpeechEvent onBeginOfSpeechEvent");
        // A null params list is passed for events that carry no data, here and in
        // onEndOfSpeechEvent.
        WebViewUtils.executeJsFunc(webView, JS_OBJ_NAME, "onBeginOfSpeechEvent", null);
    }

    public void onEndOfSpeechEvent(){
        Log.i(TAG, "SpeechEvent onEndOfSpeechEvent");
        WebViewUtils.executeJsFunc(webView, JS_OBJ_NAME, "onEndOfSpeechEvent", null);
    }
}
