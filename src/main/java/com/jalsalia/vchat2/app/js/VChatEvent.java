/*
 * Pushes chat-session and UI events to the VCHATEVENT object in the activity's web view. These
 * cover back clicks, photos, connection states, errors, chat content and keyboard show/hide. Each
 * method dispatches straight through WebViewUtils.executeJsFunc with no flag check. Events without
 * data pass null rather than an empty list. The class also holds a ChatViewContainerEvent for the
 * same activity, created on first request.
 */
package com.jalsalia.vchat2.app.js;

import com.jalsalia.vchat2.app.IBaseWebViewActivity;
import com.jalsalia.vchat2.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VChatEvent {

    private final static String JS_OBJ_NAME = "VCHATEVENT";

    private IBaseWebViewActivity activity;

    /**
     * Stays null until getChatViewContainerEvent is first called, then the same instance is
     * returned every time.
     */
    private ChatViewContainerEvent chatViewContainerEvent;

    public VChatEvent(IBaseWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onBackClickEvent() {
        // The web view is fetched from the activity on every call rather than stored here.
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onBackClickEvent", null);
    }

    /**
     * Only the photo path string is sent, unlike ChatViewContainerEvent.sendPhoto, which sends
     * inline base64 data.
     */
    public void onPhotoEvent(String photoPath) {
        List<Object> params = new ArrayList<>();
        params.add(photoPath);
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onPhotoEvent", params);
    }

    public void onConnectingEvent() {
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onConnectingEvent", null);
    }

    public void onFinishConnectEvent() {
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onFinishConnectEvent", null);
    }

    public void onErrorConnectEvent() {
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onErrorConnectEvent", null);
    }

    public void onErrorEvent() {
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onErrorEvent", null);
    }

    public void onChatEvent(String chatContent) {
        List<Object> params = new ArrayList<>();
        params.add(chatContent);
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onChatEvent", params);
    }

    public ChatViewContainerEvent getChatViewContainerEvent() {
        if (chatViewContainerEvent == null) {
            chatViewContainerEvent = new ChatViewContainerEvent(activity);
        }
        return chatViewContainerEvent;
    }

    /**
     * The four numbers are sent in the order x, y, width, height, in whatever units the caller
     * supplies.
     */
    public void onKeyboardShowEvent(double x, double y, double width, double height) {
        List<Object> params = new ArrayList<>();
        params.add(x);
        params.add(y);
        params.add(width);
        params.add(height);
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onKeyboardShowEvent", params);
    }

    public void onKeyboardHideEvent() {
        WebViewUtils.executeJsFunc(activity.getWebView(), JS_OBJ_NAME, "onKeyboardHideEvent", null);
    }

}
