package com.jalsalia.hhcws.checkout.model.param;

/**
 * Use orderId for presale and orderSn for the normal case.
 */
public class PayParam {

    /**
     * 预售前支付  需要传orderId 单订单号
     */
    public String orderId;
    /**
     * 多个订单号 ；分隔
     */
    public String orderSn;
}
