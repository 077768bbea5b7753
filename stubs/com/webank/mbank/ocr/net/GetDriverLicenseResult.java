// Stand-in for the WeBank OCR SDK's driver licence upload (vendor AAR only).
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;

public class GetDriverLicenseResult {
    public static class GetDriverLicenseResultResponse extends BaseResponse {
        public ResultOfDriverLicense result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, WeReq.Callback<GetDriverLicenseResultResponse> callback) {
        OcrUpload.exec(http, uri, image, OcrUpload.session(), GetDriverLicenseResultResponse.class, callback);
    }
}
