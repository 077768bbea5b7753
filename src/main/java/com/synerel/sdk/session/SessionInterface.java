/*
 * The contract the app implements to supply user identity and the login flow; Session forwards
 * every query here, and startLogin reports its outcome through the given callback.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.session.control.callback.SessionCallback;

/**
 * 登录态的提供者，由应用实现并通过 Session.register 注册。
 */
public interface SessionInterface {
    String userToken();

    String userSecret();

    String userId();

    String userName();

    String userAvator();

    boolean isLogin();

    void logout();

    void startLogin(Context context, SessionCallback sessionCallback);

    int vipLevel();
}
