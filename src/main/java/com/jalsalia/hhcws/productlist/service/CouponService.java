/*
 * Wraps each coupon endpoint of the shop API in a static method that fills a request parameter
 * object, gives it to a UrlFactory with the endpoint set as the service, and posts it through
 * ApiRequest. Each method passes a Gson TypeToken so the JSON reply is parsed into ApiResponseObj
 * of the exact generic type, then casts and returns it. No method checks success or data, so
 * callers must inspect the response themselves, and exceptions from the request pass straight
 * through. The class holds no state beyond constant endpoint strings.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.cart.model.param.CartListParam;
import com.jalsalia.hhcws.productlist.model.ConponGetParam;
import com.jalsalia.hhcws.productlist.model.ConponSelectedParam;
import com.jalsalia.hhcws.productlist.model.CouponGetResult;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.CouponListParam;
import com.jalsalia.hhcws.productlist.model.CouponListResult;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.List;

public class CouponService {
    /**
     * Endpoint strings set as the UrlFactory service; each of these six is used by exactly one
     * method below.
     */
    private static final String COUPON_LIST = "https://api.shop.example/wdg/personal/center/get_coupon_list/v3";
    private static final String COUPON_LIST_CART = "https://api.shop.example/wdg/cart/get_coupon_list/v2";
    private static final String COUPON_SELECTED = "https://api.shop.example/wdg/cart/selected_coupon/check/v2";
    private static final String COUPON_GET = "https://api.shop.example/wdg/coupon/bind/v2";
    private static final String COUPON_CENTER_LIST = "https://api.shop.example/wdg/share/coupon_list/v2";
    private static final String COUPON_LISTBYNO = "https://api.shop.example/wdg/coupon/select/by_coupon_no/v2";

    public static final String COUPON_HELP_URL = "https://h5.shop.example/h5/public/static/coupon_help.html";

    //领取优惠券
    public static ApiResponseObj<CouponGetResult> couponGet(Context context, String couponNos, int isShare, String goodsId) throws Exception {
        // All three arguments are copied onto the parameter unchanged, with no validation here, so
        // empty or null values reach the request as given.
        ConponGetParam param = new ConponGetParam();
        param.couponNos = couponNos;
        param.isShare = isShare;
        param.goodsId = goodsId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(COUPON_GET);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson
        // needs to build CouponGetResult inside ApiResponseObj; the unchecked cast relies on
        // ApiRequest returning that type.
        return (ApiResponseObj<CouponGetResult>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<CouponGetResult>>() {
                }.getType());
    }


    public static ApiResponseObj<List<CouponInfo>> getCartCouponList(Context context, String sizeIds) throws Exception  {
        CartListParam param = new CartListParam();
        // sizeIds is set only when non-empty, so a null or empty string leaves the field at
        // CartListParam's default instead of overwriting it.
        if (!TextUtils.isEmpty(sizeIds)) {
            param.sizeIds = sizeIds;
        }
        UrlFactory factory =   new UrlFactory(param);
        factory.setService(COUPON_LIST_CART);
        return (ApiResponseObj<List<CouponInfo>>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<List<CouponInfo>>>() {
                }.getType());
    }


    public static ApiResponseObj<PageResponse<CouponInfo>> getCouponList(Context context,int couponListStatus,int pageNum) throws Exception {
        CouponListParam param = new CouponListParam();
        param.pageNum = pageNum;
        // Page size is fixed at 20, so pageNum is the only paging control; if pages count from 1,
        // pageNum 3 covers items 41 to 60.
        param.pageSize = 20;
        param.status = couponListStatus;

        UrlFactory factory =   new UrlFactory(param);
        factory.setService(COUPON_LIST);
        return (ApiResponseObj<PageResponse<CouponInfo>>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<PageResponse<CouponInfo>>>() {
                }.getType());

    }


    //领券中心
    public static ApiResponseObj<CouponListResult> getCouponCenterList(Context context) throws Exception {
        // The coupon centre takes no arguments, so a bare NewApiParam carries only the base fields
        // that class supplies.
        UrlFactory factory =   new UrlFactory(new NewApiParam());
        factory.setService(COUPON_CENTER_LIST);
        return (ApiResponseObj<CouponListResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<CouponListResult>>() {
                }.getType());
    }


    public static ApiResponseObj<Object> couponSelected(Context context, String couponSn, String sizeIds) throws Exception {
        ConponSelectedParam param = new ConponSelectedParam();
        param.couponSn = couponSn;
        param.sizeIds = sizeIds;
        UrlFactory factory =   new UrlFactory(param);
        factory.setService(COUPON_SELECTED);

        // Parsed with Object as the data type, so callers get the status fields plus whatever
        // generic maps or lists Gson builds for data.
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<Object>>() {
                }.getType());
    }


    public static ApiResponseObj<PageResponse<CouponInfo>> getCouponListByCouponNos(Context context,String couponNos) throws Exception {
        // Reuses CouponListParam but sets only couponNos; pageNum, pageSize and status keep their
        // defaults, the reverse of getCouponList.
        CouponListParam param = new CouponListParam();
        param.couponNos = couponNos;

        UrlFactory factory =   new UrlFactory(param);
        factory.setService(COUPON_LISTBYNO);
        return (ApiResponseObj<PageResponse<CouponInfo>>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<PageResponse<CouponInfo>>>() {
                }.getType());
    }

}
