/*
 * Wraps four return-logistics gateway calls as static methods. Each one builds a parameter object,
 * wraps it in a UrlFactory aimed at one LogisticsConstant URL, and posts it through ApiRequest
 * with a Gson TypeToken that describes the expected ApiResponseObj shape. The three query methods
 * unwrap data only when the response reports success. The submit call returns the whole response.
 * Every method declares Exception, so failures raised inside ApiRequest reach the caller.
 */
package com.jalsalia.hhcws.returnorder.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.returnorder.model.CarriersInfo;
import com.jalsalia.hhcws.returnorder.model.LogisticsDetailInfo;
import com.jalsalia.hhcws.returnorder.model.ReturnScheduleInfo;
import com.jalsalia.hhcws.returnorder.model.params.CarriersSubmitParam;
import com.jalsalia.hhcws.returnorder.model.params.GetReturnDetailsParam;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LogisticsService {

    /**
     * Returns the transport detail for returnId, or null when the response does not report
     * success, so callers must handle null.
     */
    public static LogisticsDetailInfo getLogisticsDetailInfo(Context context, String returnId) throws Exception {
        GetReturnDetailsParam param = new GetReturnDetailsParam();
        param.returnId = returnId;

        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogisticsConstant.LOGISTICS_DETAIL);

        // The anonymous TypeToken subclass keeps the generic argument at runtime, which a plain
        // ApiResponseObj.class would lose to erasure.
        Type type = new TypeToken<ApiResponseObj<LogisticsDetailInfo>>() {}.getType();
        ApiResponseObj<LogisticsDetailInfo> response = ApiRequest.postHttpResponseType(context, factory, type);
        LogisticsDetailInfo logisticsDetailInfo = null;
        if (response.isSuccess()) {
            logisticsDetailInfo = response.data;
        }
        return logisticsDetailInfo;
    }

    public static List<ReturnScheduleInfo> getReturnScheduleInfo(Context context, String returnId) throws Exception {
        GetReturnDetailsParam param = new GetReturnDetailsParam();
        param.returnId = returnId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogisticsConstant.RETURN_SCHEDULE);
        Type type = new TypeToken<ApiResponseObj<List<ReturnScheduleInfo>>>() {}.getType();
        ApiResponseObj<List<ReturnScheduleInfo>> response = ApiRequest.postHttpResponseType(context, factory, type);
        // Starts as an empty list, so a non-success response yields an empty list instead of null.
        // On success, response.data is returned as delivered.
        List<ReturnScheduleInfo> returnSchedule = new ArrayList<>();
        if (response.isSuccess()) {
            returnSchedule = response.data;
        }
        return returnSchedule;
    }

    public static List<CarriersInfo> getCarriers(Context context) throws Exception {
        // The carrier list needs no request fields of its own, so a bare NewApiParam is sent. A
        // failed response yields an empty list.
        NewApiParam param = new NewApiParam();

        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogisticsConstant.LOGISTICS_CARRIERS);
        Type type = new TypeToken<ApiResponseObj<List<CarriersInfo>>>() {}.getType();
        ApiResponseObj<List<CarriersInfo>> response = ApiRequest.postHttpResponseType(context, factory, type);
        List<CarriersInfo> list = new ArrayList<>();
        if (response.isSuccess()) {
            list = response.data;
        }
        return list;
    }

    /**
     * Returns the response without checking isSuccess, so the caller decides how to treat failure.
     * The raw TypeToken gives data no specific model type.
     */
    public static ApiResponseObj logisticsInfoSubmit(Context context, CarriersSubmitParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(LogisticsConstant.LOGISTICS_SUBMIT);
        Type type = new TypeToken<ApiResponseObj>() {}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }
}
