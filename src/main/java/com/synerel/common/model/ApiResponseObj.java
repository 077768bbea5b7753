/*
 * Response wrapper carrying a single T payload beside the shared status fields.
 */
package com.synerel.common.model;

public class ApiResponseObj<T> extends BaseApiResponse {
    public T data;
}
