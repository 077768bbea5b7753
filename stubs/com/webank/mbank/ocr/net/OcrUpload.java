// Stand-in for the WeBank OCR SDK's upload requests (com.webank.mbank.ocr.net, vendor AAR only): the
// shared part: a JSON POST of the session parameters and the Base64 image to the OCR server.
package com.webank.mbank.ocr.net;

import android.util.Base64;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class OcrUpload {
    private OcrUpload() {
    }

    static Map<String, Object> session() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appId", Param.getAppId());
        body.put("orderNo", Param.getOrderNo());
        body.put("userId", Param.getUserId());
        body.put("csrfToken", Param.getCsrfToken());
        body.put("bizSeqNo", Param.getBizeSeqNo());
        body.put("deviceInfo", Param.getDeviceInfo());
        return body;
    }

    static <T> void exec(WeOkHttp http, String uri, File image, Map<String, Object> body, Class<T> type,
                         WeReq.Callback<T> callback) {
        try {
            body.put("image", Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            callback.onFailed(null, WeReq.ErrType.LOCAL, 0, "image unreadable: " + e.getMessage(), e);
            callback.onFinish();
            return;
        }
        http.postJson(uri, body, type, callback);
    }
}
