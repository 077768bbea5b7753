/*
 * Request parameter base that fills userToken and userSecret from Session at construction, but
 * only when a user is logged in; otherwise both keep their inherited values.
 */
package com.jalsalia.hhcws.base.param;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;

/**
 * 传入当前的userToken、userSecret<br>
 * 所有需要登录的接口都继承该类
 */
public class SessionParam extends VipBaseSecretParam {

    public SessionParam() {
        if (Session.isLogin()) {
            userToken = Session.userToken();
            userSecret = Session.userSecret();
        }
    }
}
