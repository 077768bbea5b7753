/*
 * Callbacks for a phone-binding screen: one receives the bind result with login data, the other
 * the SMS-code request result.
 */
package com.jalsalia.hhcws.session.view;

import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.session.model.GetSmsResult;
import com.jalsalia.hhcws.session.model.LoginResult;

/**
 * 绑定手机接口
 */
public interface IBindPhoneView {
    void bind(ApiResponseObj<LoginResult> resultObj);
    void getSmsCallback(ApiResponseObj<GetSmsResult> resultObj);
}
