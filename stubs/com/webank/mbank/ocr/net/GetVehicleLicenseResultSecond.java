// Stand-in for the WeBank OCR SDK's vehicle licence upload (vendor AAR only), for a later page of the same OCR session (ocrId).
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.util.Map;

public class GetVehicleLicenseResultSecond {
    public static class GetVehicleLicenseResultResponse extends BaseResponse {
        public VehicleLicenseResult result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, WeReq.Callback<GetVehicleLicenseResultResponse> callback) {
        Map<String, Object> body = OcrUpload.session();
        body.put("vehicleLicenseSide", Param.getVehicleLicenseSide());
        body.put("ocrId", Param.getOcrId());
        OcrUpload.exec(http, uri, image, body, GetVehicleLicenseResultResponse.class, callback);
    }
}
