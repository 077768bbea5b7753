package com.synerel.common.api.refector;

import android.content.Context;

/**
 * API_REQUEST_REFECTOR
 * 请求结果拦截
 */

public interface IApiResponseIntercept{
    /**
     * API_REQUEST_REFECTOR  checkApiSignatureInvalid
     * 签名错误数据上报与反馈
     */
    void checkApiSignatureInvalid(Context context, String requestPath, String signature, String responseContent);
}
