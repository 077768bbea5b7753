/*
 * Posts one tracking record to the report endpoint. The UrlFactory is built from the parameter
 * object and pointed at the fixed service URL, and the response is parsed into
 * ApiResponseObj<Object>. Exceptions go to the caller.
 */
package com.jalsalia.hhcws.bury.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.bury.model.BurySubmitParam;

public class BuryService {
    private static final String BURY_SUBMIT_URL = "https://report-api.example/wdg/data/report";

    public static ApiResponseObj<Object> burySubmit(Context context, BurySubmitParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(BURY_SUBMIT_URL);
        // The anonymous TypeToken subclass keeps the generic type, so Gson can parse the body into
        // ApiResponseObj<Object>.
        return ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {}.getType());
    }
}
