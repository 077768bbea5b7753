/*
 * Applies the same request pattern as the physical-order calls to virtual goods. Each static
 * method wraps its parameter object in a UrlFactory, sets the endpoint constant declared above it,
 * and posts through ApiRequest with a Gson TypeToken naming the expected reply. The goods,
 * phone-region and cancel calls return the whole ApiResponseObj and leave success checks to the
 * caller. The list and detail calls return the data on success and null on failure. The endpoint
 * constants are public, so other code can read them.
 */
package com.jalsalia.hhcws.order.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.order.model.CancelVirtualOrderParam;
import com.jalsalia.hhcws.order.model.GetVirtualOrderDetailParam;
import com.jalsalia.hhcws.order.model.GetVirtualProductParam;
import com.jalsalia.hhcws.order.model.PhoneRegion;
import com.jalsalia.hhcws.order.model.PhoneRegionParam;
import com.jalsalia.hhcws.order.model.VirtualOrder;
import com.jalsalia.hhcws.order.model.VirtualOrderListParam;
import com.jalsalia.hhcws.order.model.VirtualOrderListResult;
import com.jalsalia.hhcws.order.model.VirtualProductResult;

/***
 * 虚拟订单
 */
public class VirtualOrderService {

    public final static String GET_VIRTUAL_BRAND_GOODS_V2 = "https://api.mall.example/wdg/virtual/brand/goods/v2";
    /**
     * The caller gets the full response, including its success flag, and must check that flag
     * before reading data.
     */
    public static ApiResponseObj<VirtualProductResult> getVirtualGoods(Context mContext, GetVirtualProductParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_VIRTUAL_BRAND_GOODS_V2);
        ApiResponseObj<VirtualProductResult> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<VirtualProductResult>>(){}.getType());
        return apiResultObj;
    }

    public final static String GET_VIRTUAL_GET_MOBILE_REGION_V2 = "https://api.mall.example/wdg/virtual/get_mobile_region/v2";
    public static ApiResponseObj<PhoneRegion> getPhoneRegion(Context mContext, PhoneRegionParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_VIRTUAL_GET_MOBILE_REGION_V2);
        ApiResponseObj<PhoneRegion> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<PhoneRegion>>(){}.getType());
        return apiResultObj;
    }

	/**
	 * 虚拟订单列表
	 */
	public final static String GET_VIRTUAL_ORDER_PAGE_V2 = "https://api.mall.example/wdg/virtual/order/page/v2";
    /**
     * Null comes back for a failed reply and also for a successful one without data, so the caller
     * gets no error detail from this method.
     */
    public static VirtualOrderListResult getOrderList(Context mContext, VirtualOrderListParam param) throws Exception{
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_VIRTUAL_ORDER_PAGE_V2);
        ApiResponseObj<VirtualOrderListResult> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory,
                new TypeToken<ApiResponseObj<VirtualOrderListResult>>(){}.getType());
        return apiResultObj.isSuccess() ? apiResultObj.data : null;
    }



	public final static String POST_CANCEL_ORDER = "https://api.mall.example/wdg/virtual/order/cancel/v1";
	//取消订单
	public static ApiResponseObj<PhoneRegion> cancelVirtualOrder(Context mContext, CancelVirtualOrderParam param) throws Exception{
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(POST_CANCEL_ORDER);
		ApiResponseObj<PhoneRegion> apiResultObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<PhoneRegion>>(){}.getType());
		return apiResultObj;
	}

	public final static String GET_ORDER_DETAIL = "https://api.mall.example/wdg/virtual/order/detail/v2";
	//订单详情
	public static VirtualOrder getVirtualOrderDetail(Context mContext, GetVirtualOrderDetailParam param) throws Exception{
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_ORDER_DETAIL);
        ApiResponseObj<VirtualOrder> apiResponseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, new TypeToken<ApiResponseObj<VirtualOrder>>(){}.getType());
		return apiResponseObj.isSuccess() ?  apiResponseObj.data : null;
	}
}
