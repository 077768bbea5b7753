/*
 * Fetches one page of the customer list with a single blocking POST. It returns the parsed result
 * on success and null when the reply is not a success; exceptions reach the caller.
 */
package com.jalsalia.hhcws.mini.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.mini.model.param.MiniCustomerListParam;
import com.jalsalia.hhcws.mini.model.response.MiniCustomerListResult;

import java.lang.reflect.Type;

public class MiniCustomerService {
    private static final String GET_CUSTOMER_LIST = "https://api.minishop.example/wdg/mini/personal/customer/list/v2";

    public static MiniCustomerListResult getCustomerList(Context context, MiniCustomerListParam miniCustomerListParam) throws Exception {
        MiniCustomerListResult result = null;
        UrlFactory urlFactory = new UrlFactory(miniCustomerListParam);
        urlFactory.setService(GET_CUSTOMER_LIST);
        // The TypeToken keeps the generic type ApiResponseObj of MiniCustomerListResult, so Gson
        // fills data with that class.
        Type type = new TypeToken<ApiResponseObj<MiniCustomerListResult>>(){}.getType();
        ApiResponseObj apiResult = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, type);
        if (apiResult.isSuccess()) {
            result = (MiniCustomerListResult) apiResult.data;
        }
        return result;
    }

}
