// Stand-in for the WeBank OCR SDK's request parameters (com.webank.mbank.ocr.net.Param, vendor AAR
// only): the values of the current OCR session that the requests send.
package com.webank.mbank.ocr.net;

public final class Param {
    private static String appId, orderNo, nonce, ocrId, sign, userId, version;
    private static String bizeSeqNo, cardType, csrfToken, deviceInfo, vehicleLicenseSide;

    private Param() {
    }

    public static String getAppId() { return appId; }
    public static void setAppId(String v) { appId = v; }
    public static String getOrderNo() { return orderNo; }
    public static void setOrderNo(String v) { orderNo = v; }
    public static String getNonce() { return nonce; }
    public static void setNonce(String v) { nonce = v; }
    public static String getOcrId() { return ocrId; }
    public static void setOcrId(String v) { ocrId = v; }
    public static String getSign() { return sign; }
    public static void setSign(String v) { sign = v; }
    public static String getUserId() { return userId; }
    public static void setUserId(String v) { userId = v; }
    public static String getVersion() { return version; }
    public static void setVersion(String v) { version = v; }
    public static String getBizeSeqNo() { return bizeSeqNo; }
    public static void setBizeSeqNo(String v) { bizeSeqNo = v; }
    public static String getCardType() { return cardType; }
    public static void setCardType(String v) { cardType = v; }
    public static String getCsrfToken() { return csrfToken; }
    public static void setCsrfToken(String v) { csrfToken = v; }
    public static String getDeviceInfo() { return deviceInfo; }
    public static void setDeviceInfo(String v) { deviceInfo = v; }
    public static String getVehicleLicenseSide() { return vehicleLicenseSide; }
    public static void setVehicleLicenseSide(String v) { vehicleLicenseSide = v; }
}
