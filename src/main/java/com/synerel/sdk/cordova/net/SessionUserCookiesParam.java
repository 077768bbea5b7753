/*
 * Request parameters for the cookies call; CordovaNetManager fills its inherited secret and token
 * fields.
 */
package com.synerel.sdk.cordova.net;

import com.synerel.sdk.api.VipBaseSecretParam;

public class SessionUserCookiesParam extends VipBaseSecretParam {
    /**
     * 用户的userName
     */
    public String userName;
}
