package com.jalsalia.hhcws.session.view;

import com.synerel.common.model.ApiResponseObj;

/**
 * 绑定手机接口
 */
public interface IBindPhoneView {
    /**
     * Receives the server reply of the bind request, success or failure alike, as one
     * ApiResponseObj.
     */
    void bind(ApiResponseObj resultObj);
    void getSmsCallback(ApiResponseObj resultObj);
}
