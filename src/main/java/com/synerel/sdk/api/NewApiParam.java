package com.synerel.sdk.api;

/**
 * 请求参数基类：子类的 public 字段由 UrlFactory 反射成请求参数（@VipAPIIgnore 的字段除外）。
 */
public class NewApiParam {
}
