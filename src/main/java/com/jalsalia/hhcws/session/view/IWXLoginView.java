/*
 * Callbacks for a WeChat login: success delivers the parsed login result, failure delivers the raw
 * API response.
 */
package com.jalsalia.hhcws.session.view;

import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.session.model.WXLoginResult;

/**
 * 微信登录接口
 */
public interface IWXLoginView {
    void loginSuccess(WXLoginResult userModel);
    void loginFail(ApiResponseObj resultObj);
}
