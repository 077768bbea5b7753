/*
 * Plain holder pairing a response text with its trace id; both public fields start null.
 */
package com.synerel.common.api.refector;

/**
 * 管理接口数据的类.
 */
public class ApiResponseWrapper {
    public String x_traceId;
    public String response;
}
