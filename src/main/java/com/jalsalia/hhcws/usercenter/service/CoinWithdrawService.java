/*
 * Wraps the coin withdrawal endpoints: each static method builds a UrlFactory from a request
 * parameter object, points it at one fixed endpoint, and posts it through
 * ApiRequest.postHttpResponseType. The Gson TypeToken passed with each call lets the reply be
 * parsed into the matching ApiResponseObj model. No state is kept between calls, and every method
 * returns the whole response wrapper, so status checks are left to the caller. The bank card list,
 * bound phone and withdrawal route lookups take no caller input, while the point detail and both
 * submit calls send the caller's parameter object.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.model.BankListResult;
import com.jalsalia.hhcws.usercenter.model.GetRouteResult;
import com.jalsalia.hhcws.usercenter.model.MyCoinParam;
import com.jalsalia.hhcws.usercenter.model.MyCoinsResult;
import com.jalsalia.hhcws.usercenter.model.SubmitWithdrawParam;
import com.jalsalia.hhcws.usercenter.model.SubmitWithdrawVipParam;
import com.jalsalia.hhcws.usercenter.model.UserBindPhoneResult;

/**
 * 微赚金提现接口
 *
 */
public class CoinWithdrawService {


    /**
     * This is the only public endpoint here; the rest are private and reachable only through the
     * methods below.
     */
    public static final String USER_POINT_DETAIL_V3             = "https://api.shop.example/wdg/user/point/detail_list/v1";
    private static final String GET_CARD_LIST                   = "https://api.shop.example/wdg/cash/card/list/v2";
    private static final String SUBMIT_WITHDRAW                 = "https://api.shop.example/wdg/cash/withdrawal/v1";
    private static final String GET_BIND_PHONE                  = "https://api.shop.example/wdg/user/get_bind_phone/v1";
    private static final String SUBMIT_WITHDRAW_VIP             = "https://api.shop.example/wdg/cash/withdrawal_to_vip_wallet/v1"; // 提现到钱包

    private static final String GET_ROUTE                       = "https://api.shop.example/wdg/cash/withdraw/get_route"; // 获取提现通路

    /**
     * 获取我的微赚金收益
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<MyCoinsResult> getMyCoinModels(Context context, MyCoinParam param) throws Exception {
        // Built from the caller's MyCoinParam, then aimed at the point detail endpoint.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(USER_POINT_DETAIL_V3);
        // The anonymous TypeToken subclass keeps the generic type ApiResponseObj<MyCoinsResult> at
        // runtime so Gson can fill data with a MyCoinsResult; the cast is unchecked and relies on
        // that type matching.
        return (ApiResponseObj<MyCoinsResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<MyCoinsResult>>() {
        }.getType());
    }

    /**
     * 获取银行卡列表
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<BankListResult> getBankList(Context context) throws Exception {
        // No caller input: a fresh NewApiParam with nothing set here is the only parameter source.
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_CARD_LIST);
        return (ApiResponseObj<BankListResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<BankListResult>>() {
        }.getType());
    }

    /**
     * 提交提现
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<Object> submitWithdraw(Context context, SubmitWithdrawParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(SUBMIT_WITHDRAW);
        // Data is typed as Object, so the caller gets the wrapper's status but no typed payload.
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }

    /**
     * 获取绑定手机号
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<UserBindPhoneResult> getBindPhone(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_BIND_PHONE);
        return (ApiResponseObj<UserBindPhoneResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<UserBindPhoneResult>>() {
        }.getType());
    }

    /**
     * 提交提现（提现到钱包）
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<Object> submitWithdrawVip(Context context, SubmitWithdrawVipParam param) throws Exception {
        // Same flow as submitWithdraw but with SubmitWithdrawVipParam and the wallet endpoint, so
        // the two withdrawal targets differ only in parameter class and URL.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(SUBMIT_WITHDRAW_VIP);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
    }

    /**
     * 获取提现通路和提现费率
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<GetRouteResult> getRoute(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(GET_ROUTE);
        return (ApiResponseObj<GetRouteResult>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<GetRouteResult>>() {
        }.getType());
    }

}
