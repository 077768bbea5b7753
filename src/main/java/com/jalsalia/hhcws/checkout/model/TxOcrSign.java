/*
 * OCR request signing data: app, signature, nonce, order, user, client IP.
 */
package com.jalsalia.hhcws.checkout.model;

public class TxOcrSign {
    public String appId;
    public String sign;
    public String nonce;
    public String orderNo;// 唯一订单号
    public String userId;
    public String clientIP;
}
