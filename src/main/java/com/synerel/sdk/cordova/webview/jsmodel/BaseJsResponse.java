/*
 * Answer that is serialized to JSON and becomes the return value of a page's prompt call.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * What the app answers a page call with: code 1 for done, a message and data.
 */
public class BaseJsResponse<T> {

    public int code;
    public String msg;
    public T data;

    public void setCode(int code) {
        this.code = code;
    }
}
