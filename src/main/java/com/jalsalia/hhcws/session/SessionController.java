/*
 * Singleton that starts the app's login screen and reports the session state back to one waiting
 * SessionCallback.
 */
package com.jalsalia.hhcws.session;

import android.content.Context;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.jalsalia.hhcws.session.ui.BindInvitationCodeActivity;
import com.jalsalia.hhcws.session.ui.LoginActivity;

public class SessionController {

    private static SessionController sIntence = new SessionController();

    private SessionCallback mSessionCallback;

    private SessionController() {
    }

    public static SessionController getIntence() {
        return sIntence;
    }

    /**
     * When the user is already logged in, the callback fires immediately with the current user and
     * nothing is stored; otherwise it replaces any earlier pending callback.
     */
    public void startLogin(Context context, SessionCallback sessionCallback) {

        // 直接调用登录状态回调
        if (Session.isLogin()) {
            if (sessionCallback != null) {
                sessionCallback.callback(Session.isLogin(), UserEntityKeeper.readAccessToken());
            }
        } else {
            this.mSessionCallback = sessionCallback;
            LoginActivity.startMe(context);
        }

    }

    public void startBindInvitationCode(Context context) {

        BindInvitationCodeActivity.startMe(context);

    }


    /**
     * Reports whatever the session state is at call time, then clears the callback so it fires at
     * most once.
     */
    public void sessionCallback() {

        if (mSessionCallback != null) {
            mSessionCallback.callback(Session.isLogin(), UserEntityKeeper.readAccessToken());
            mSessionCallback = null;
        }

    }

}
