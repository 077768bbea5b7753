// Stand-in for the WeBank OCR SDK's error (com.webank.mbank.ocr.contants.WbCloudOcrError, vendor AAR only).
package com.webank.mbank.ocr.contants;

public class WbCloudOcrError {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "WbCloudOcrError{code=" + code + ", msg=" + msg + "}";
    }
}
