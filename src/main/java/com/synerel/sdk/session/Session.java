/*
 * A static front for the login state: the app registers one SessionInterface and every query goes
 * through it, with null, 0 or false as the answer when none is registered. A later register
 * replaces the earlier provider for all later calls. The three abstract listener classes adapt the
 * single SessionCallback method to a named method of the subclass, so callers implement only that
 * one.
 */
package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 登录态门面：委托给应用注册的 SessionInterface；未注册时视为未登录。
 */
public class Session {
    /**
     * Static and plain, with no lock; every method reads it at call time.
     */
    private static SessionInterface sessionInterface;

    public static void register(SessionInterface session) {
        sessionInterface = session;
    }

    public static boolean isLogin() {
        // With no provider this is false even if a user was logged in earlier.
        return sessionInterface != null && sessionInterface.isLogin();
    }

    public static String userToken() {
        return sessionInterface == null ? null : sessionInterface.userToken();
    }

    public static String userSecret() {
        return sessionInterface == null ? null : sessionInterface.userSecret();
    }

    public static String userId() {
        return sessionInterface == null ? null : sessionInterface.userId();
    }

    public static String userName() {
        return sessionInterface == null ? null : sessionInterface.userName();
    }

    public static String userAvator() {
        return sessionInterface == null ? null : sessionInterface.userAvator();
    }

    public static int vipLevel() {
        return sessionInterface == null ? 0 : sessionInterface.vipLevel();
    }

    public static void logout() {
        // Does nothing when no provider is registered.
        if (sessionInterface != null) {
            sessionInterface.logout();
        }
    }

    /**
     * 交给 SessionInterface 走登录流程（已登录时由它直接回调）；未注册时回调失败。
     */
    public static void startLogin(Context context, SessionCallback callback) {
        if (sessionInterface != null) {
            sessionInterface.startLogin(context, callback);
        } else if (callback != null) {
            // With no provider the callback still runs, with false and no user, so a caller
            // waiting for it is not left waiting.
            callback.callback(false, null);
        }
    }

    /**
     * 登录结束回调。
     */
    public abstract static class SessionListener implements SessionCallback {
        @Override
        public void callback(boolean success, UserEntity userInfo) {
            onFinish(success, userInfo);
        }

        public abstract void onFinish(boolean success, UserEntity userEntity);
    }

    /**
     * 登录结果回调。
     */
    public abstract static class OnLoginListener implements SessionCallback {
        @Override
        public void callback(boolean success, UserEntity userInfo) {
            onLogin(success, userInfo);
        }

        public abstract void onLogin(boolean success, UserEntity userEntity);
    }

    /**
     * 带类型的登录回调。
     */
    public abstract static class CallbackWithContext<T> implements SessionCallback {
        @Override
        @SuppressWarnings("unchecked")
        public void callback(boolean success, UserEntity userInfo) {
            // The cast is unchecked, so T has to be UserEntity or one of its supertypes for the
            // call into the subclass to work.
            onCallback(success, (T) userInfo);
        }

        public abstract void onCallback(boolean success, T data);
    }
}
