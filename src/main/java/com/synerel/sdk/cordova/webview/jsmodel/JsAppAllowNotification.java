/*
 * Serializable holder for a single allowed flag stored as an int.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppAllowNotification implements Serializable{
    private int allowed;

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }
}
