/*
 * Callbacks for a login screen, receiving untyped API responses for the SMS-code request and the
 * login.
 */
package com.jalsalia.hhcws.session.view;

import com.synerel.common.model.ApiResponseObj;

/**
 * 登录接口
 */
public interface ILoginView {
    void getSmsCallback(ApiResponseObj resultObj);
    void login(ApiResponseObj resultObj);

}
