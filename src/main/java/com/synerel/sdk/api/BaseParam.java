package com.synerel.sdk.api;

/**
 * 无需登录态的请求参数基类。
 */
public class BaseParam extends NewApiParam {
}
