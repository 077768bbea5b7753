/*
 * jsonResult stays a raw string here; ThirdPayResponse.WeixinResult describes its shape.
 */
package com.jalsalia.hhcws.checkout.model.param;

/**
 * 微信支付交互后服务端返回结果，jsonResult 的 content 为调起微信支付的参数
 */
public class WeixinPayResponse {
    public String jsonResult;
}
