/*
 * Response payload carrying a list of SessionResult cookie groups as domainCookies.
 */
package com.synerel.sdk.cordova.net;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回的结果集
 */
public class SessionCookiesWrapper implements Serializable {
    public ArrayList<SessionResult> domainCookies;

}
