/*
 * UrlFactory sends userToken as a field, and strips userSecret, keeping it only for signing.
 */
package com.synerel.sdk.api;

/**
 * 带用户凭证的请求参数：userToken 随请求发送，userSecret 只参与签名。
 */
public class VipBaseSecretParam extends NewApiParam {
    public String userToken;
    public String userSecret;
}
