// Stand-in for the WeBank OCR SDK's consent upload (vendor AAR only): tells the server the user
// agreed to the OCR protocol.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

public class AuthUploadRequest {
    public static class AuthUploadResponse extends BaseResponse {
    }

    public static void requestExec(WeOkHttp http, String uri, WeReq.Callback<AuthUploadResponse> callback) {
        http.postJson(uri, OcrUpload.session(), AuthUploadResponse.class, callback);
    }
}
