package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 身份认证
 */
public class IdCardCertificationParam extends NewApiParam {

    /**
     * 身份证号
     */
    public String idCardV2;
    /**
     * 真实姓名
     */
    public String nameV2;

    /**
     * 腾讯OCR的交易编号
     */
    public String ocrOrderNo;
}
