// Stand-in for a WeBank OCR SDK listener (vendor AAR only), as WbCloudOcrSimpleSDK calls it: the
// result is an EXIDCardResult, EXBankCardResult, ResultOfDriverLicense or a vehicle licence result.
package com.webank.mbank.ocr.listeners;

import com.webank.mbank.ocr.contants.WbCloudOcrError;

public interface WbCloudOcrRecognizedResultListener {
    void onFinish(boolean success, WbCloudOcrError error, Object result);
}
