/*
 * Response wrapper whose payload is a list of T, alongside the shared status fields.
 */
package com.synerel.common.model;

import java.util.ArrayList;

public class ApiResponseList<T> extends BaseApiResponse {
    public ArrayList<T> data;
}
