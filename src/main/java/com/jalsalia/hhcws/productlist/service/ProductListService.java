/*
 * Wraps product-list, ranking, search and today's-sale endpoints as static blocking calls, each
 * returning a deserialized ApiResponseObj. Every method follows the same path: fill a request
 * parameter object, wrap it in a UrlFactory, set the endpoint on it, build a Gson type token for
 * the exact generic response, and pass all three with the Context to
 * ApiRequest.postHttpResponseType. The brand, discount, brand-share and search-sort methods first
 * run their parameter through setSortParam, which rewrites the sort field and attaches session
 * credentials. Those methods therefore change the object the caller passed in, and any exception
 * from the request reaches the caller.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.service.BaseService;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.order.model.GoodsListBySearchSortResponse;
import com.jalsalia.hhcws.order.model.V2GoodsHotwordListResponse;
import com.jalsalia.hhcws.productlist.model.BaseGoodsParam;
import com.jalsalia.hhcws.productlist.model.BoomGoodsInfo;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.model.LimitedGoodsTimeline;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.SearchGetKeywordResult;
import com.jalsalia.hhcws.productlist.model.SearchSuggestListParam;
import com.jalsalia.hhcws.productlist.model.TodaySaleCategoryParam;
import com.jalsalia.hhcws.productlist.model.TodaySaleCategoryResult;
import com.jalsalia.hhcws.ranking.model.RankingGoodsParam;
import com.jalsalia.hhcws.ranking.model.RankingListParam;
import com.jalsalia.hhcws.ranking.model.RankingListResult;
import com.jalsalia.hhcws.ranking.model.RankingMoreParam;
import com.jalsalia.hhcws.ranking.model.RankingMoreResult;
import com.jalsalia.hhcws.share.model.ShareBrandImageResult;
import com.jalsalia.hhcws.utils.AppUtils;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.lang.reflect.Type;

public class ProductListService extends BaseService {

    /**
     * 分类 品牌接口2.0
     */

    public static ApiResponseObj<NormalProductListModel> getBrandGoodListV1(Context context, BrandGoodsParam param) throws Exception {
        // Runs before the UrlFactory is built, so the sort string and login fields are already on
        // the parameter object it wraps.
        setSortParam(param);
        // The warehouse is overwritten from the global config on every call, so any value the
        // caller set on param is discarded; the discount list below skips this step.
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/brand/good/list/v2");
        // The anonymous TypeToken subclass lets Gson see the full generic type
        // ApiResponseObj<NormalProductListModel>; a plain class literal would lose the type
        // argument through erasure.
        Type type = new TypeToken<ApiResponseObj<NormalProductListModel>>() {
        }.getType();

        // The cast is unchecked and matches only while the type token above names the same generic
        // type as the method's return type.
        return (ApiResponseObj<NormalProductListModel>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 商品活动接口
     */
    public static ApiResponseObj<NormalProductListModel> getActiveGoodList(Context context, BrandGoodsParam param) throws Exception {
        // Sort and credentials are applied, but unlike the brand list the warehouse field is left
        // as the caller set it.
        setSortParam(param);
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/list_by_discount/v2");
        Type type = new TypeToken<ApiResponseObj<NormalProductListModel>>() {
        }.getType();

        return (ApiResponseObj<NormalProductListModel>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 新品流
     */
    public static ApiResponseObj<NormalProductListModel> getNewFlowGoodsList(Context context, String adId) throws Exception {
        // A fresh parameter carrying only the ad id is sent; no sort or session credentials are
        // added, unlike the methods that go through setSortParam.
        BrandGoodsParam param = new BrandGoodsParam();
        param.adId = adId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/ad/flow/goods/list/v2");
        Type type = new TypeToken<ApiResponseObj<NormalProductListModel>>() {
        }.getType();

        return (ApiResponseObj<NormalProductListModel>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 品牌商品分享数据2.0
     */

    public static ApiResponseObj<ShareBrandImageResult> getBrandShareGoodsInfo(Context context, BrandGoodsParam param) throws Exception {
        setSortParam(param);
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/brand/share/good/list/v2");
        Type type = new TypeToken<ApiResponseObj<ShareBrandImageResult>>() {
        }.getType();

        return (ApiResponseObj<ShareBrandImageResult>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * Shared by getBrandGoodListV1, getActiveGoodList, getBrandShareGoodsInfo and
     * getGoodsListBySearch; it takes BaseGoodsParam, so any BrandGoodsParam can be passed.
     */
    private static void setSortParam(BaseGoodsParam param) {
        // Cleared first so that a sort left from an earlier request on a reused object is not
        // resent. For example, a null sortModel, or one that formats to an empty string, leaves
        // sort null.
        param.sort = null;
        if (param.sortModel != null) {
            String tmp = AppUtils.formatSort(param.sortModel);
            if (!TextUtils.isEmpty(tmp)) {
                param.sort = tmp;
            }
        }
        // With no logged-in user, user_token and user_secret are not touched, so the request goes
        // out with whatever those fields already hold.
        if (Session.isLogin()) {
            param.user_token = Session.userToken();
            param.user_secret = Session.userSecret();
        }
    }

    public static ApiResponseObj<PageResponse<BoomGoodsInfo>> getBoomGoodList(Context context, String adId) throws Exception {
        BrandGoodsParam param = new BrandGoodsParam();
        param.adId = adId;
        // Always asks for the first page with 10 items; callers have no way to page further
        // through this method.
        param.pageNum = 1;
        param.pageSize = 10;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/add/commission/good/list/v2");
        Type type = new TypeToken<ApiResponseObj<PageResponse<BoomGoodsInfo>>>() {
        }.getType();

        return (ApiResponseObj<PageResponse<BoomGoodsInfo>>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 分类-限时好货
     */

    public static ApiResponseObj<PageResponse<LimitedGoodsTimeline>> getLimitedGoodsTab(Context context, String adId) throws Exception {
        // Like the new-flow list, only the ad id is set, but the response is a page of timeline
        // entries rather than a goods list.
        BrandGoodsParam param = new BrandGoodsParam();
        param.adId = adId;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/in_vogue/time_line/v2");
        Type type = new TypeToken<ApiResponseObj<PageResponse<LimitedGoodsTimeline>>>() {
        }.getType();

        return (ApiResponseObj<PageResponse<LimitedGoodsTimeline>>) ApiRequest.postHttpResponseType(context, factory, type);
    }


    /**
     * 排行榜 单品接口
     */
    public static ApiResponseObj<NormalProductListModel> getRankingGoods(Context context, RankingGoodsParam param) throws Exception {
        // The three ranking methods send the caller's parameter object as is, with no sort
        // formatting or session fields added by this class.
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/top/detail/v1");
        Type type = new TypeToken<ApiResponseObj<NormalProductListModel>>() {
        }.getType();

        return (ApiResponseObj<NormalProductListModel>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 排行榜 分类后更多商品接口
     */
    public static ApiResponseObj<RankingMoreResult> getRankingMore(Context context, RankingMoreParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/top/get_more/v1");
        Type type = new TypeToken<ApiResponseObj<RankingMoreResult>>() {
        }.getType();

        return (ApiResponseObj<RankingMoreResult>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 排行榜 二级更多商品接口
     */
    public static ApiResponseObj<RankingListResult> getRankingList(Context context, RankingListParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/top/list/v1");
        Type type = new TypeToken<ApiResponseObj<RankingListResult>>() {
        }.getType();

        return (ApiResponseObj<RankingListResult>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    public static ApiResponseObj<SearchGetKeywordResult> getSearchSuggestList(Context context, String keyword) throws Exception {
        // The keyword is passed through unchanged; an empty or null keyword is not checked here.
        SearchSuggestListParam param = new SearchSuggestListParam();
        param.keyword = keyword;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/suggest/get_keyword/v1");
        Type type = new TypeToken<ApiResponseObj<SearchGetKeywordResult>>() {
        }.getType();

        return (ApiResponseObj<SearchGetKeywordResult>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 分类-今日特卖 步骤1：首页信息
     */
    public static ApiResponseObj<NormalProductListModel> getTodaySaleHomePage(Context context) throws Exception {
        // No fields are set on this NewApiParam before it is sent.
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/recommend/today_sale/home_page/v1");
        Type type = new TypeToken<ApiResponseObj<NormalProductListModel>>() {
        }.getType();

        return (ApiResponseObj<NormalProductListModel>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 分类-今日特卖 步骤2：分类信息
     */
    public static ApiResponseObj<TodaySaleCategoryResult> getTodaySaleCategory(Context context, TodaySaleCategoryParam param) throws Exception {
        // This class keeps no state between the two today's-sale steps, so any value from step one
        // reaches this request only through param.
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/recommend/today_sale/category/v1");
        Type type = new TypeToken<ApiResponseObj<TodaySaleCategoryResult>>() {
        }.getType();

        return (ApiResponseObj<TodaySaleCategoryResult>) ApiRequest.postHttpResponseType(context, factory, type);
    }


    /**
     * 获取搜索排行榜
     */
    public static ApiResponseObj<V2GoodsHotwordListResponse> getSearchRankingList(Context context) throws Exception {
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods/search/top/get/v1");
        Type type = new TypeToken<ApiResponseObj<V2GoodsHotwordListResponse>>() {
        }.getType();

        return (ApiResponseObj<V2GoodsHotwordListResponse>) ApiRequest.postHttpResponseType(context, factory, type);
    }

    /**
     * 根据关键词及搜索结果列表中的各种条件筛选返回商品列表，包含各个模式
     */
    public static ApiResponseObj<GoodsListBySearchSortResponse> getGoodsListBySearch(Context context, BrandGoodsParam param) throws Exception {
        // Uses the same sort, credential and warehouse preparation as the brand list, so sortModel
        // on the caller's param decides the result order.
        setSortParam(param);
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://wpc-api.synerel.com/wdg/goods_list_by_search/sort/v1");
        Type type = new TypeToken<ApiResponseObj<GoodsListBySearchSortResponse>>() {
        }.getType();

        return (ApiResponseObj<GoodsListBySearchSortResponse>) ApiRequest.postHttpResponseType(context, factory, type);
    }
}
