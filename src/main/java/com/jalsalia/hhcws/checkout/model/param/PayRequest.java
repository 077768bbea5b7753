/*
 * Session request to start payment for comma-joined orders through a numeric payType code.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

/**
 * orders and payType start as empty strings rather than null, while bankId starts null.
 */
public class PayRequest extends SessionParam {

    /**
     * 订单号,多个订单以,分隔如：1002095972,1002096127
     */
    public String orders = "";

    /**
     * 支付方式类型，1是支付宝Web支付，2是微信扫码支付，3是微信公众号H5支付，4支付宝App支付，5宜信移动网关，6 通联，12银联
     */
    public String payType = "";

    /**
     * 银行id，当payType为5的时候需要传此字段，宜信移动网关的银行代码字段，目前银联不需要此字段（意义为paygate）
     */
    public String bankId;

}
