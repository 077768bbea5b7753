/*
 * Sends the "my mini" summary requests as blocking calls and returns the whole parsed
 * ApiResponseObj, success or not. Callers such as MyMiniPresenter therefore check the status
 * themselves. Each method fills a parameter object, wraps it in a UrlFactory bound to a
 * MyMiniConstanst endpoint, and calls ApiRequest with a TypeToken for the expected data type. The
 * two shopper queries use getHttpResponseType; the other three use postHttpResponseType.
 * Exceptions are thrown to the caller.
 */
package com.jalsalia.hhcws.mini.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.mini.model.entity.MyShopperDetail;
import com.jalsalia.hhcws.mini.model.param.CommissionSettingParam;
import com.jalsalia.hhcws.mini.model.param.MiniSaleSummaryParam;
import com.jalsalia.hhcws.mini.model.param.MyShopperInfoParam;
import com.jalsalia.hhcws.mini.model.response.MiniSaleSummaryResponse;
import com.jalsalia.hhcws.mini.model.response.MyShopperResponse;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.utils.api.PageParam;

import java.lang.reflect.Type;

/**
 * customer summary of his business
 */
public class MyMiniService {

    /**
     * get mini performance of summary
     * @param context
     * @param type
     * @return ApiResponseObj
     */
    public static ApiResponseObj<MiniSaleSummaryResponse> getStoreMiniSaleSummary(Context context, int type) throws Exception {
        MiniSaleSummaryParam param = new MiniSaleSummaryParam();
        // The statType integer from the presenter is sent unchanged.
        param.statType =type;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(MyMiniConstanst.PERFORMANCE_SUMMARY);

        // The anonymous TypeToken subclass carries ApiResponseObj of MiniSaleSummaryResponse past
        // erasure, so the data field is parsed as that class.
        Type type1 = new TypeToken<ApiResponseObj<MiniSaleSummaryResponse>>() {
        }.getType();
        ApiResponseObj<MiniSaleSummaryResponse> summaryApiResponseObj = (ApiResponseObj<MiniSaleSummaryResponse>) ApiRequest.postHttpResponseType(context, factory, type1);
        return summaryApiResponseObj;
    }

    /**
     * get orders of summary
     * @param context
     * @return ApiResponseObj
     */
    public static ApiResponseObj<OrderStatusModel> getStoreMiniOrderCount(Context context) throws Exception {
        // A NewApiParam with no fields set: the order count request sends no arguments of its own.
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(MyMiniConstanst.ORDER_COUNT);

        Type type1 = new TypeToken<ApiResponseObj<OrderStatusModel>>() {
        }.getType();
        ApiResponseObj<OrderStatusModel> orderStatusModelApiResponseObj = (ApiResponseObj<OrderStatusModel>) ApiRequest.postHttpResponseType(context, factory, type1);
        return orderStatusModelApiResponseObj;
    }

    /**
     * get my shopper list
     * @param context
     * @param param
     * @return ApiResponseObj
     */
    public static ApiResponseObj<MyShopperResponse> getMyShopperList(Context context, PageParam param) throws Exception {
        // The paging object goes straight to UrlFactory, so its fields decide which page is asked
        // for.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(MyMiniConstanst.MYSHOPPER_LIST);

        Type type1 = new TypeToken<ApiResponseObj<MyShopperResponse>>() {
        }.getType();
        // Read with GET rather than POST, unlike the summary and count calls.
        ApiResponseObj<MyShopperResponse> shopperListApiResponseObj = (ApiResponseObj<MyShopperResponse>) ApiRequest.getHttpResponseType(context, factory, type1);
        return shopperListApiResponseObj;
    }

    /**
     * get my shopper detail
     * @param context
     * @param userId
     * @return ApiResponseObj
     */
    public static ApiResponseObj<MyShopperDetail> getMyShopperInfo(Context context, String userId) throws Exception {
        MyShopperInfoParam param = new MyShopperInfoParam();
        // The caller's user id is sent as the director user id field.
        param.directorUserId = userId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(MyMiniConstanst.MYSHOPPER_DETAIL);

        Type type1 = new TypeToken<ApiResponseObj<MyShopperDetail>>() {
        }.getType();

        ApiResponseObj<MyShopperDetail> shopperDetailApiResponseObj = (ApiResponseObj<MyShopperDetail>) ApiRequest.getHttpResponseType(context, factory, type1);
        return  shopperDetailApiResponseObj;
    }

    /**
     * commission setting submit
     * @param context
     * @param userId
     * @param ratio
     * @return ApiResponseObj
     */
    public static ApiResponseObj<Object> submitCommissionSetting(Context context, String userId, int ratio) throws Exception {
        CommissionSettingParam param = new CommissionSettingParam();
        param.userId = userId;
        // ratio is sent as given; no range is checked here.
        param.ratio = ratio;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(MyMiniConstanst.COMMISSITON_SETTING);

        // With Object as the data type, Gson fills data with its generic form of the reply, such
        // as a map, list or primitive.
        Type type1 = new TypeToken<ApiResponseObj<Object>>() {
        }.getType();
        ApiResponseObj<Object> objectApiResponseObj = (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, type1);
        return objectApiResponseObj;
    }
}
