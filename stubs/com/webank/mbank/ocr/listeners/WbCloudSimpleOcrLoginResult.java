// Stand-in for a WeBank OCR SDK listener (vendor AAR only), as WbCloudOcrSimpleSDK calls it.
package com.webank.mbank.ocr.listeners;

public interface WbCloudSimpleOcrLoginResult {
    void onLoginSuccess();

    void onLoginFailed(String errorCode, String errorMsg);
}
