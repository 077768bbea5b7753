/*
 * Callback types for third-party sign-in: a marker interface with three nested sub-interfaces for
 * the authorization code, phone binding and WX login outcomes, each with one success and one
 * failure method.
 */
package com.jalsalia.hhcws.session;

import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;

public interface OtherSessionCallback {

    interface AuthorizationCallback extends OtherSessionCallback {

        void authSuccess(String code);

        void authFail();

    }

    interface BindPhoneCallback extends OtherSessionCallback {

        void bindSuccess(LoginResult loginResult);

        void bindFail();

    }

    interface LoginCallback extends OtherSessionCallback {

        void wxLoginSuccess(WXLoginResult result);

        void wxLoginFail(String message);

    }
}
