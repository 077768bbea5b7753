/*
 * Request naming a store and carrying a captcha answer together with its picture id.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;

public class GetBusinessLicenseParam extends NewApiParam {
    public String mpStoreId;
    public String captchaCode;
    public String pid;// 验证码图片id
}
