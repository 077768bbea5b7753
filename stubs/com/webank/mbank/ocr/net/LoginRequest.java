// Stand-in for the WeBank OCR SDK's login request (vendor AAR only): a GET of the sso login URI.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

public class LoginRequest {
    public static class LoginResponse extends BaseResponse {
        public String csrfToken;
        public String bizSeqNo;
    }

    public static void requestExec(WeOkHttp http, String uri, WeReq.Callback<LoginResponse> callback) {
        http.get(uri, LoginResponse.class, callback);
    }
}
