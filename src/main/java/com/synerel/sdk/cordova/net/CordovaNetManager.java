/*
 * Fetches the logged-in session's web cookies from the server. getSessionUserCookies fills a
 * SessionUserCookiesParam with the session secret and token, and points a UrlFactory at
 * CordovaWebConfig.DOMAIN plus the cookies path. It then posts through ApiRequest, which
 * deserializes the reply into ApiResponseObj<SessionCookiesWrapper>.
 */
package com.synerel.sdk.cordova.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.session.Session;

public class CordovaNetManager {
    public static final String SESSION_USER_COOKIES = "/xpf/user/cookies/v2";

    private CordovaNetManager() {

    }

    /**
     * Any exception from ApiRequest propagates to the caller, and userName on the param is never
     * set here.
     */
    public static ApiResponseObj<SessionCookiesWrapper> getSessionUserCookies(Context context) throws Exception {
        final SessionUserCookiesParam param = new SessionUserCookiesParam();
        param.userSecret =  Session.userSecret();
        param.userToken = Session.userToken();
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(CordovaWebConfig.DOMAIN + SESSION_USER_COOKIES);

        return ApiRequest.postHttpResponseType(context,
                urlFactory,
                new TypeToken<ApiResponseObj<SessionCookiesWrapper>>() {
                }.getType());
    }
}
