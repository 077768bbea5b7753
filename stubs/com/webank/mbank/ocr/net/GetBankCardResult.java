// Stand-in for the WeBank OCR SDK's bank card upload (vendor AAR only).
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;

public class GetBankCardResult {
    public static class GetBankCardResultResponse extends BaseResponse {
        public ResultOfBank result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, WeReq.Callback<GetBankCardResultResponse> callback) {
        OcrUpload.exec(http, uri, image, OcrUpload.session(), GetBankCardResultResponse.class, callback);
    }
}
