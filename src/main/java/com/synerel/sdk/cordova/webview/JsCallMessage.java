/*
 * Plain holder filled by RouterWebChromeClient; missing JSON keys leave empty strings.
 */
package com.synerel.sdk.cordova.webview;

/**
 * One call of the page: an event name such as "web:config" and its message (JSON text).
 */
public class JsCallMessage {

    public String eventName;
    public String message;
}
