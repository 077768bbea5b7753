// Stand-in for the WeBank OCR SDK's vehicle licence upload (vendor AAR only), for the first page of an OCR session.
package com.webank.mbank.ocr.net;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.util.Map;

public class GetVehicleLicenseResultFirst {
    public static class GetVehicleLicenseResultResponse extends BaseResponse {
        public VehicleLicenseResult result;
    }

    public static void requestExec(WeOkHttp http, String uri, File image, WeReq.Callback<GetVehicleLicenseResultResponse> callback) {
        Map<String, Object> body = OcrUpload.session();
        body.put("vehicleLicenseSide", Param.getVehicleLicenseSide());
        OcrUpload.exec(http, uri, image, body, GetVehicleLicenseResultResponse.class, callback);
    }
}
