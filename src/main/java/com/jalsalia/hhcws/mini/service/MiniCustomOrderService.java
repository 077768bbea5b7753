/*
 * Wraps three order endpoints in static blocking calls. Each call builds a UrlFactory from the
 * request parameters, points it at an endpoint, posts it, and parses the reply into an
 * ApiResponseObj of the expected type. Only the data of a successful reply is returned. A reply
 * that is not a success gives null, and network or parse errors are thrown to the caller.
 */
package com.jalsalia.hhcws.mini.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.mini.model.param.MiniCustomOrderListParam;
import com.jalsalia.hhcws.mini.model.param.MiniCustomerOrderDetailParam;
import com.jalsalia.hhcws.mini.model.param.MiniServiceOrderListParam;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrder;
import com.jalsalia.hhcws.mini.model.response.MiniCustomOrderListResult;
import com.jalsalia.hhcws.mini.model.response.MiniServiceOrderListResult;

import java.lang.reflect.Type;

public class MiniCustomOrderService {

    private static final String GET_ORDER_LIST = "https://api.minishop.example/wdg/mini/personal/order/list/v2";
    private static final String GET_ORDER_DETAIL = "https://api.minishop.example/wdg/mini/personal/order/detail/v2";
    private static final String GET_SERVICE_ORDER_LIST = "https://api.minishop.example/wdg/mini/personal/custom/order_reward/list/v2";


    public static MiniCustomOrderListResult getOrderList(Context context, MiniCustomOrderListParam miniOrderParam) throws Exception {
        MiniCustomOrderListResult result = null;
        UrlFactory urlFactory = new UrlFactory(miniOrderParam);
        urlFactory.setService(GET_ORDER_LIST);
        // The anonymous TypeToken subclass keeps the full generic type that erasure would
        // otherwise lose. This lets Gson build data as a MiniCustomOrderListResult, which matches
        // the cast below.
        Type type = new TypeToken<ApiResponseObj<MiniCustomOrderListResult>>(){}.getType();
        ApiResponseObj apiResult = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, type);
        if (apiResult.isSuccess()) {
            result = (MiniCustomOrderListResult) apiResult.data;
        }
        return result;
    }


    public static MiniServiceOrderListResult getServiceOrderList(Context context, MiniServiceOrderListParam miniServiceOrderListParam) throws Exception {
        MiniServiceOrderListResult result = null;
        UrlFactory urlFactory = new UrlFactory(miniServiceOrderListParam);
        urlFactory.setService(GET_SERVICE_ORDER_LIST);
        Type type = new TypeToken<ApiResponseObj<MiniServiceOrderListResult>>(){}.getType();
        ApiResponseObj apiResult = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, type);
        // MiniServiceOrderListPresenter treats the null from a failed reply as no rows and no
        // further pages.
        if (apiResult.isSuccess()) {
            result = (MiniServiceOrderListResult) apiResult.data;
        }
        return result;
    }

    public static MiniCustomOrder getOrderDetail(Context context, MiniCustomerOrderDetailParam miniOrderParam) throws Exception{
        MiniCustomOrder result = null;
        UrlFactory urlFactory = new UrlFactory(miniOrderParam);
        urlFactory.setService(GET_ORDER_DETAIL);
        Type type = new TypeToken<ApiResponseObj<MiniCustomOrder>>(){}.getType();
        ApiResponseObj apiResult = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, type);
        // The same rule applies here: a failed reply gives only null, so the caller does not see
        // the reply's status.
        if (apiResult.isSuccess()) {
            result = (MiniCustomOrder) apiResult.data;
        }
        return result;
    }
}
