package com.synerel.common.api;

import com.synerel.common.api.refector.BaseAPIRefector;

/**
 * 接口基类，所有 API 请求经由 BaseAPIRefector 的流水线发出。
 */
public class BaseAPI extends BaseAPIRefector {
}
