/*
 * Callback contract that receives an API response object together with an integer flag.
 */
package com.jalsalia.hhcws.utils.api;

import com.synerel.common.model.ApiResponseObj;

public interface ApiResponse<T> {

    void result(ApiResponseObj<T> apiResponse, int flag);
}
