// Stand-in for the WeBank OCR SDK's ID card upload (vendor AAR only), for a later side of the same OCR session (ocrId).
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.util.Map;

public class GetIDCardResultSecond {
    public static class GetIDCardResultSecondResponse extends BaseResponse {
        public Result result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, boolean retCrop,
                                   WeReq.Callback<GetIDCardResultSecondResponse> callback) {
        Map<String, Object> body = OcrUpload.session();
        body.put("cardType", Param.getCardType());
        body.put("retCrop", retCrop);
        body.put("ocrId", Param.getOcrId());
        OcrUpload.exec(http, uri, image, body, GetIDCardResultSecondResponse.class, callback);
    }
}
