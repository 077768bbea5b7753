/*
 * Response wrapper whose payload maps string keys to T in insertion order.
 */
package com.synerel.common.model;

import java.util.LinkedHashMap;

public class ApiResponseMap<T> extends BaseApiResponse {
    public LinkedHashMap<String, T> data;
}
