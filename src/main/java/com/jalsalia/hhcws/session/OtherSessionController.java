/*
 * Singleton that drives WX sign-in in stages and hands each outcome to whichever callback is
 * waiting. startWxLogin launches authorization and stores the caller's callback, and
 * authorizationSuccess or authorizationFail deliver the code. wxLoginV2 then replaces that
 * callback with a login callback and sends the code through the presenter, whose results come back
 * via loginSuccess or loginFail. Phone binding keeps its own callback and the login result in
 * separate fields, so it can stay pending while the session callback changes.
 */
package com.jalsalia.hhcws.session;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;
import com.jalsalia.hhcws.session.model.WXLoginV2Param;
import com.jalsalia.hhcws.session.presenter.WXLoginPresenter;
import com.jalsalia.hhcws.session.ui.WXBindPhoneActivity;
import com.jalsalia.hhcws.session.view.IWXLoginView;
import com.jalsalia.hhcws.session.weixin.WXAuth;

public class OtherSessionController implements IWXLoginView {

    private static OtherSessionController sIntence = new OtherSessionController();

    /**
     * Shared by the authorization and login stages; each dispatch method checks its type, so a
     * callback of the wrong kind is silently skipped.
     */
    private OtherSessionCallback mSessionCallback;
    private OtherSessionCallback mBindPhoneCallback;

    /**
     * The presenter receives this controller as its IWXLoginView, which is how login results
     * return to loginSuccess and loginFail.
     */
    private WXLoginPresenter mPresenter = new WXLoginPresenter(this);

    private WXLoginResult mWXLoginResult;

    private OtherSessionController() {
    }

    public static OtherSessionController getIntence() {
        return sIntence;
    }

    public void startWxLogin(Context context, OtherSessionCallback sessionCallback) {

        this.mSessionCallback = sessionCallback;

        WXAuth wxAuth = new WXAuth(context);
        boolean result = wxAuth.start();

        // A false start only yields a toast and does not notify the stored callback; whether the
        // app is installed chooses between the generic failure message and the not-installed
        // message.
        if (!result) {

            if (WXAuth.isWXAppInstalled(context)) {
                ToastUtils.showToast(context.getString(R.string.session_weixin_login_fail_toast));
            } else {
                ToastUtils.showToast(context.getString(R.string.session_weixin_notinstall_toast));
            }

        }

    }

    public void startBindPhone(Context context, WXLoginResult wxLoginResult, OtherSessionCallback.BindPhoneCallback wxCallback) {
        // Kept for getWXLoginResult because the activity is started with nothing but a context.
        this.mWXLoginResult = wxLoginResult;
        mBindPhoneCallback = wxCallback;
        WXBindPhoneActivity.startMe(context);
    }

    /**
     * 微信登录
     */
    public void wxLoginV2(String code, OtherSessionCallback.LoginCallback sessionCallback) {

        // Overwrites any AuthorizationCallback still stored from startWxLogin.
        this.mSessionCallback = sessionCallback;

        WXLoginV2Param wxLoginV2Param = new WXLoginV2Param();
        wxLoginV2Param.code = code;
        mPresenter.wxLoginV2(wxLoginV2Param);

    }

    public WXLoginResult getWXLoginResult() {
        return mWXLoginResult;
    }

    public void authorizationSuccess(String code) {
        // The callback stays stored after success until wxLoginV2 replaces it or
        // resetSessionCallback clears it.
        if (mSessionCallback != null && mSessionCallback instanceof OtherSessionCallback.AuthorizationCallback) {
            ((OtherSessionCallback.AuthorizationCallback) mSessionCallback).authSuccess(code);
        }
    }

    public void authorizationFail() {
        if (mSessionCallback != null && mSessionCallback instanceof OtherSessionCallback.AuthorizationCallback) {
            ((OtherSessionCallback.AuthorizationCallback) mSessionCallback).authFail();
        }
        mSessionCallback = null;
    }

    public void bindPhoneSuccess(LoginResult loginResult) {

        if (mBindPhoneCallback != null && mBindPhoneCallback instanceof OtherSessionCallback.BindPhoneCallback) {
            ((OtherSessionCallback.BindPhoneCallback) mBindPhoneCallback).bindSuccess(loginResult);
        }
        // Cleared after dispatch so each bind attempt reports once.
        mBindPhoneCallback = null;
    }

    public void bindPhoneFail() {

        if (mBindPhoneCallback != null && mBindPhoneCallback instanceof OtherSessionCallback.BindPhoneCallback) {
            ((OtherSessionCallback.BindPhoneCallback) mBindPhoneCallback).bindFail();
        }
        mBindPhoneCallback = null;
    }

    public void resetSessionCallback() {
        mSessionCallback = null;
    }

    public void resetBindPhoneCallback() {
        mBindPhoneCallback = null;
    }

    @Override
    public void loginSuccess(WXLoginResult wxLoginResult) {

        if (mSessionCallback != null && mSessionCallback instanceof OtherSessionCallback.LoginCallback) {
            ((OtherSessionCallback.LoginCallback) mSessionCallback).wxLoginSuccess(wxLoginResult);
        }
        mSessionCallback = null;

    }

    @Override
    public void loginFail(ApiResponseObj api) {

        // Only api.msg reaches the caller; the field is cleared afterwards so a later stage cannot
        // reuse it.
        if (mSessionCallback != null && mSessionCallback instanceof OtherSessionCallback.LoginCallback) {
            ((OtherSessionCallback.LoginCallback) mSessionCallback).wxLoginFail(api.msg);
        }
        mSessionCallback = null;

    }

}
