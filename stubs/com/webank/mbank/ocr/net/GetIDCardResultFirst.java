// Stand-in for the WeBank OCR SDK's ID card upload (vendor AAR only), for the first side of an OCR session.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.util.Map;

public class GetIDCardResultFirst {
    public static class GetIDCardResultFirstResponse extends BaseResponse {
        public Result result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, boolean retCrop,
                                   WeReq.Callback<GetIDCardResultFirstResponse> callback) {
        Map<String, Object> body = OcrUpload.session();
        body.put("cardType", Param.getCardType());
        body.put("retCrop", retCrop);
        OcrUpload.exec(http, uri, image, body, GetIDCardResultFirstResponse.class, callback);
    }
}
