/*
 * Static gateway for the return-order flow: checking which goods can be returned, previewing and
 * creating a return, reading its details, cancelling it, and querying or changing the pickup
 * visit. Every method follows one pattern. It wraps the caller's parameter object in a UrlFactory,
 * points it at one of the private endpoint URLs below, and posts it through ApiRequest with a Gson
 * TypeToken for the reply. No method here checks isSuccess or unwraps data, so callers receive the
 * full ApiResponseObj and must check success themselves. Each method declares Exception, so
 * request failures propagate.
 */
package com.jalsalia.hhcws.returnorder.service;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.returnorder.model.ReturnCreateResult;
import com.jalsalia.hhcws.returnorder.model.ReturnDetails;
import com.jalsalia.hhcws.returnorder.model.ReturnOrder;
import com.jalsalia.hhcws.returnorder.model.ReturnPreview;
import com.jalsalia.hhcws.returnorder.model.ReturnVisitTime;
import com.jalsalia.hhcws.returnorder.model.params.GetReturnDetailsParam;
import com.jalsalia.hhcws.returnorder.model.params.OrderReturnableParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCancelParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnCreateParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnGetVisitTimeParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnPreviewParam;
import com.jalsalia.hhcws.returnorder.model.params.ReturnUpdateParam;

import java.lang.reflect.Type;
import java.util.List;

public class ReturnOrderService {
    // 可退货商品判断
    private static final String GET_ORDER_RETURNABLE_LIST = "https://gateway.example/wdg/order/order_return/get_order_detail_for_return/v2";
    // 退货规则自动化判断
    private static final String GET_ORDER_RETURN_PREVIEW = "https://gateway.example/wdg/order/order_return/preview/v1";
    // 创建退货申请
    private static final String POST_ORDER_RETURN_CREATE = "https://gateway.example/wdg/order/order_return/create/v2";
    // 退货详情
    private static final String GET_ORDER_RETURN_DETAILS = "https://gateway.example/wdg/order/order_return/detail/v2";
    // 退货详情取消退货
    private static final String POST_ORDER_RETURN_CANCEL = "https://gateway.example/wdg/order/order_return/cancel/v1";
    // 上门时间--查询
    private static final String POST_ORDER_RETURN_GET_VISIT_TIME = "https://gateway.example/wdg/order/return/get_visit_time/v1";
    // 上门时间--更改地址、修改上门时间
    private static final String POST_ORDER_RETURN_UPDATE = "https://gateway.example/wdg/order/return/update_visit/v1";

    // 可退货商品判断
    public static ApiResponseObj<ReturnOrder> getReturnOrder(@NonNull Context context, @NonNull OrderReturnableParam param) throws Exception {
        // The reply is described as ApiResponseObj<ReturnOrder>, so a caller reads the
        // returnable-goods model from data after checking success.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_ORDER_RETURNABLE_LIST);

        Type type = new TypeToken<ApiResponseObj<ReturnOrder>>(){}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 退货规则自动化判断
    public static ApiResponseObj<ReturnPreview> postReturnPreview(@NonNull Context context, @NonNull ReturnPreviewParam param) throws Exception {
        // Same pattern as the other calls, with the reply typed as ReturnPreview for the automated
        // return-rule check.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_ORDER_RETURN_PREVIEW);

        Type type = new TypeToken<ApiResponseObj<ReturnPreview>>(){}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 创建退货申请
    public static ApiResponseObj createReturn(@NonNull Context context, @NonNull ReturnCreateParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_ORDER_RETURN_CREATE);

        // The declared return type is raw while the token names ReturnCreateResult, so a caller
        // reading data has to cast it to ReturnCreateResult itself.
        Type type = new TypeToken<ApiResponseObj<ReturnCreateResult>>(){}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 退货详情
    public static ApiResponseObj<ReturnDetails> getReturnDetails(@NonNull Context context, @NonNull GetReturnDetailsParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_ORDER_RETURN_DETAILS);

        Type type = new TypeToken<ApiResponseObj<ReturnDetails>>(){}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 退货详情 取消退货
    public static ApiResponseObj cancelReturn(@NonNull Context context, @NonNull ReturnCancelParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_ORDER_RETURN_CANCEL);

        // Data is typed as plain Object, so no model is parsed for a cancellation and only the
        // response status is meaningful to callers.
        Type type = new TypeToken<ApiResponseObj<Object>>() {}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 获取上门时间
    public static ApiResponseObj<List<ReturnVisitTime>> getVisitTime(@NonNull Context context,
                                                                     @NonNull ReturnGetVisitTimeParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_ORDER_RETURN_GET_VISIT_TIME);
        // Returns the available pickup dates as a List<ReturnVisitTime>. The detail view model
        // hands this list straight to its date picker.
        Type type = new TypeToken<ApiResponseObj<List<ReturnVisitTime>>>() {}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

    // 更改地址、修改上门时间
    public static ApiResponseObj updateReturn(@NonNull Context context,
                                              @NonNull ReturnUpdateParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(POST_ORDER_RETURN_UPDATE);
        // One request carries both the pickup address and the visit date and hour. As with cancel,
        // data is typed as plain Object.
        Type type = new TypeToken<ApiResponseObj<Object>>() {}.getType();
        return ApiRequest.postHttpResponseType(context, factory, type);
    }

}
