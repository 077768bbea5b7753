/*
 * Serializable cookie data from the server: expiry fields plus a list of Cookie entries. Every
 * Cookie attribute arrives as a string and is handed on to CookieConfig.setCookieToWebView.
 */
package com.synerel.sdk.cordova.net;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionResult implements Serializable{
    public long expireIn;
    public ArrayList<SessionResult.Cookie> cookies;
    public long expireTime;

    public static class Cookie implements Serializable{
        public String expireTime;
        public String name;
        public String path;
        public String secure;
        public String value;
        public String httpOnly;
        public String expireIn;
        public String domain;
    }

}
