/*
 * An immutable pair of a status and an optional JSON message; CordovaWebView.sendPluginResult
 * turns it into a cordova.callbackFromNative call, where a null message becomes an empty argument
 * list.
 */
package com.synerel.sdk.cordova3.tencent;

import org.json.JSONObject;

/**
 * The answer to one JS call: a status and a JSON message.
 */
public class PluginResult {

    /**
     * The three outcomes exec and plugins report; each carries the number sent to the page.
     */
    public enum Status {
        OK(1),
        INVALID_ACTION(7),
        ERROR(9);

        /** The status code cordova.callbackFromNative gets; only 1 counts as success. */
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final Status status;
    private final JSONObject message;

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public JSONObject getMessage() {
        return message;
    }
}
