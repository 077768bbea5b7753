/*
 * Posts a sales-list request and returns the response wrapper unchanged, choosing which endpoint
 * to call by whether the param names a user, so the caller checks success and reads data itself.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.service.BaseService;
import com.jalsalia.hhcws.usercenter.model.MySalesListParam;
import com.jalsalia.hhcws.usercenter.model.MySalesListResult;

public class MySalesService extends BaseService {
    public static final String GET_MYSALES_LIST = "https://wpc-api.synerel.com/wdg/personal/performance_list/v3";
    public static final String GET_TEAMMEMBERSALES_LIST="https://wpc-api.synerel.com/wdg/personal/team/member/sale_list/v2";

    public static ApiResponseObj<MySalesListResult> getMySalesList(Context context, MySalesListParam mySalesListParam) throws Exception {
        UrlFactory factory = new UrlFactory(mySalesListParam);
        // TextUtils.isEmpty is true for both null and "", so a userNumber of null or "" fetches
        // the caller's own performance list, while a value such as "A1" fetches that member's team
        // sale list; the same param object is sent either way.
        if(TextUtils.isEmpty(mySalesListParam.userNumber)){
            factory.setService(GET_MYSALES_LIST);
        }else{
            factory.setService(GET_TEAMMEMBERSALES_LIST);
        }
        return (ApiResponseObj<MySalesListResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<MySalesListResult>>() {
                }.getType());
    }
}
