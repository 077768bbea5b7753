/*
 * Pair of user secret and token, held in public fields that the setters also assign.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

public class TokenBody {

    public String userSecret;
    public String userToken;

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

}
