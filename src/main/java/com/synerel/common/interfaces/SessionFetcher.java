/*
 * Global access point that forwards token, secret and login-state queries to a SessionInterface
 * registered through setSessionInterface. That registration must happen before any query, because
 * each query throws NullPointerException while no implementation is set.
 */
package com.synerel.common.interfaces;

import com.synerel.sdk.session.SessionInterface;

public class SessionFetcher {
    private static SessionFetcher sInstance = new SessionFetcher();

    public static SessionFetcher instance() {
        return sInstance;
    }

    private SessionInterface mSessionInterface = null;

    /**
     * Replaces any earlier implementation; passing null makes later queries throw again.
     */
    public void setSessionInterface(SessionInterface sessionInterface) {
        this.mSessionInterface = sessionInterface;
    }

    public String userToken() {
        checkSessionInterfaceImp();
        return mSessionInterface.userToken();
    }

    public String userSecret() {
        checkSessionInterfaceImp();
        return mSessionInterface.userSecret();
    }

    public boolean isLogin() {
        checkSessionInterfaceImp();
        return mSessionInterface.isLogin();
    }

    private void checkSessionInterfaceImp() {
        if (mSessionInterface == null) {
            throw new NullPointerException("SessionInterface 未实现");
        }
    }
}
