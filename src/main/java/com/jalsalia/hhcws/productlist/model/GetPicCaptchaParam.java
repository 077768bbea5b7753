/*
 * Session request for a captcha picture of a given integer type.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class GetPicCaptchaParam extends SessionParam {
    public int type;//1银行卡绑定
}
