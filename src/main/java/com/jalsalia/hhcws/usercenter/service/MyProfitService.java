/*
 * Loads earnings data: a summary, plus paged lists of settled earnings, platform subsidies, fee
 * subsidy details and mini-shop earnings. Each method copies its paging arguments into a parameter
 * object and posts to one fixed endpoint through ApiRequest with a Gson TypeToken. It returns the
 * data only when the wrapper reports success, and null otherwise. Three list methods share
 * MyProfitParam and MyProfitListResult; the mini-shop call uses the separate PageParam and
 * PageResponse types, whose page field is named pageNum instead of page.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.usercenter.model.MyProfitListResult;
import com.jalsalia.hhcws.usercenter.model.MyProfitOrderModel;
import com.jalsalia.hhcws.usercenter.model.MyProfitParam;
import com.jalsalia.hhcws.usercenter.model.MyProfitTotalInfo;
import com.jalsalia.hhcws.utils.api.PageParam;
import com.jalsalia.hhcws.utils.api.PageResponse;

public class MyProfitService {

    private static final String PROFIT_TOTAL             = "https://api.shop.example/wdg/personal/reward/summary/v3"; // 获取货款收益总览
    private static final String PROFIT_ORDER             = "https://api.shop.example/wdg/personal/reward/order/profit/v3"; // 获取已结算货款收益列表
    private static final String PROFIT_PLATFORM          = "https://api.shop.example/wdg/personal/reward/platform/v3"; // 获取平台补贴列表
    private static final String PROFIT_BUYFEE            = "https://api.shop.example/wdg/personal/reward/order/proxy/v2"; // 查看厘金费补贴详情
    private static final String PROFIT_MINI              = "https://api.shop.example/wdg/mini/personal/mini_reward/order/profit/v2"; // 获取微商城货款收益列表
    
    /**
     * 获取货款收益总额
     * @param context
     * @return
     * @throws Exception
     */
    public static MyProfitTotalInfo getProfitTotal(Context context) throws Exception {
        UrlFactory urlFactory = new UrlFactory(new NewApiParam());
        urlFactory.setService(PROFIT_TOTAL);
        ApiResponseObj<MyProfitTotalInfo> result = (ApiResponseObj<MyProfitTotalInfo>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<MyProfitTotalInfo>>() {
        }.getType());
        // Unlike the null-only checks in getCommonConfig and the marketing calls, this reads
        // isSuccess on the wrapper; a null return therefore covers both an unsuccessful reply and
        // a successful one without data.
        if(result.isSuccess()){
            return result.data;
        }
        return null;
    }
    
    /**
     * 获取已结算的收益列表
     * @param context
     * @param page
     * @return
     * @throws Exception
     */
    public static MyProfitListResult getProfitOrder(Context context, int page, int pageSize) throws Exception {
        // A new parameter object is built per call; for example, getProfitOrder(ctx, 2, 20) sends
        // page 2 and pageSize 20. Whether pages count from 0 or 1 is not decided here, since the
        // values pass through unchanged.
        MyProfitParam param = new MyProfitParam();
        param.page = page;
        param.pageSize = pageSize;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(PROFIT_ORDER);
        ApiResponseObj<MyProfitListResult> result = (ApiResponseObj<MyProfitListResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<MyProfitListResult>>() {
        }.getType());
        if(result.isSuccess()){
            return result.data;
        }
        return null;
    }
    
    /**
     * 获取平台补贴列表
     * @param context
     * @param page
     * @return
     * @throws Exception
     */
    public static MyProfitListResult getProfitPlatform(Context context, int page, int pageSize) throws Exception {
        // Same paging and success handling as getProfitOrder; only the endpoint differs, so both
        // lists come back as MyProfitListResult.
        MyProfitParam param = new MyProfitParam();
        param.page = page;
        param.pageSize = pageSize;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(PROFIT_PLATFORM);
        ApiResponseObj<MyProfitListResult> result = (ApiResponseObj<MyProfitListResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<MyProfitListResult>>() {
        }.getType());
        if(result.isSuccess()){
            return result.data;
        }
        return null;
    }
    
    /**
     * 查看厘金费补贴详情
     * @param context
     * @param page
     * @return
     * @throws Exception
     */
    public static MyProfitListResult getProfitBuyfee(Context context, int page, int pageSize) throws Exception {
        // Same request shape again, aimed at the fee subsidy endpoint; the paging arguments are
        // sent even though the method is described as a detail view.
        MyProfitParam param = new MyProfitParam();
        param.page = page;
        param.pageSize = pageSize;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(PROFIT_BUYFEE);
        ApiResponseObj<MyProfitListResult> result = (ApiResponseObj<MyProfitListResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<MyProfitListResult>>() {
        }.getType());
        if(result.isSuccess()){
            return result.data;
        }
        return null;
    }

    /**
     * 获取微商城已结算货款收益列表
     * @param context
     * @param pageNum
     * @param pageSize
     * @return
     * @throws Exception
     */
    public static PageResponse<MyProfitOrderModel> getMyMiniProfit(Context context, int pageNum, int pageSize) throws Exception {
        // PageParam names the page field pageNum rather than page; for example,
        // getMyMiniProfit(ctx, 1, 10) sets pageNum 1 and pageSize 10 and posts to the mini
        // endpoint.
        PageParam pageParam = new PageParam();
        pageParam.pageNum = pageNum;
        pageParam.pageSize = pageSize;
        UrlFactory factory = new UrlFactory(pageParam);
        factory.setService(PROFIT_MINI);
        ApiResponseObj<PageResponse<MyProfitOrderModel>> apiResult = (ApiResponseObj<PageResponse<MyProfitOrderModel>>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<PageResponse<MyProfitOrderModel>>>() {
        }.getType());
        // Returns the PageResponse only on success, so a null here gives the caller neither a page
        // nor any error detail.
        if(apiResult.isSuccess()) {
            return apiResult.data;
        }
        return null;
    }
}
