/*
 * Request helpers for the product detail page: the detail itself, the atmosphere data tied to an
 * ad, and three recommendation lists. Each method builds or takes a parameter object, points a
 * UrlFactory at one endpoint, posts through ApiRequest and parses the reply with a Gson TypeToken
 * into ApiResponseObj. Responses are returned unchecked, so callers handle failure. The two detail
 * overloads share one endpoint and differ only in the fields they set.
 */
package com.jalsalia.hhcws.productlist.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.productlist.model.AtmosphereParam;
import com.jalsalia.hhcws.productlist.model.AtmosphereResult;
import com.jalsalia.hhcws.productlist.model.GoodDetailResult;
import com.jalsalia.hhcws.productlist.model.NormalProductListModel;
import com.jalsalia.hhcws.productlist.model.PersonalizedRecommendModel;
import com.jalsalia.hhcws.productlist.model.ProductDetailParam;
import com.jalsalia.hhcws.productlist.model.RecommendParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListParam;
import com.jalsalia.hhcws.recommend.model.RecommendGoodsIdsListResult;
import com.jalsalia.hhcws.utils.api.PageResponse;

public class ProductDetailService {

    private static final String GET_PRODUCT_DETAIL_URL = "https://api.shop.example/wdg/brand/good/info/v2";
    private static final String GET_ATMOSPHERE = "https://api.shop.example/wdg/atmosphere/list/v2";
    private static final String GET_RECOMMEMD_GOODS_LIST = "https://api.shop.example/wdg/recommend/goods_list/v1";
    private static final String GET_PERSONALIIZED_RECOMMEMD_LIST = "https://api.shop.example/wdg/goods/personalized_recommend/v2";
    private static final String GET_NEARY_RECOMMEND_LIST = "https://api.shop.example/wdg/goods/nearby_recommend/v2";

    public static ApiResponseObj<GoodDetailResult> getProductDetail(Context context, String goodId, String adId) throws Exception {

        // Both overloads add BaseConfig.WAREHOUSE, so the caller never chooses the warehouse.
        ProductDetailParam param = new ProductDetailParam();
        param.goodId = goodId;
        // adId is passed through as given, and isSingleColor keeps its default, unlike the
        // two-argument overload.
        param.adId = adId;
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_PRODUCT_DETAIL_URL);
        return (ApiResponseObj<GoodDetailResult>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<GoodDetailResult>>() {
                }.getType());
    }

    public static ApiResponseObj<GoodDetailResult> getProductDetail(Context context, String goodId) throws Exception {

        ProductDetailParam param = new ProductDetailParam();
        param.goodId = goodId;
        // This overload sets the isSingleColor flag to 1 and leaves adId unset, so the same
        // endpoint gets a different request from the three-argument form.
        param.isSingleColor = 1;
        param.warehouse = BaseConfig.WAREHOUSE;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_PRODUCT_DETAIL_URL);
        return (ApiResponseObj<GoodDetailResult>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<GoodDetailResult>>() {
                }.getType());
    }

    public static ApiResponseObj<AtmosphereResult> getAtmosphere(Context context, String adId,int model) throws Exception {
        // adId and model are copied straight onto the parameter; this method does no validation.
        AtmosphereParam param = new AtmosphereParam();
        param.adId = adId;
        param.model = model;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_ATMOSPHERE);
        return (ApiResponseObj<AtmosphereResult>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<AtmosphereResult>>() {
                }.getType());
    }


    /**
     * Takes a caller-built RecommendParam, the same type getPersonalizedRecommendList takes; the
     * two endpoints differ in result shape, a NormalProductListModel here versus a page of
     * PersonalizedRecommendModel.
     */
    public static ApiResponseObj<NormalProductListModel> getNearbyRecommendList(Context context,RecommendParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_NEARY_RECOMMEND_LIST);
        return (ApiResponseObj<NormalProductListModel>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<NormalProductListModel>>() {
                }.getType());

    }

    public static ApiResponseObj<PageResponse<PersonalizedRecommendModel>> getPersonalizedRecommendList(Context context,RecommendParam param) throws Exception {
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_PERSONALIIZED_RECOMMEMD_LIST);
        return (ApiResponseObj<PageResponse<PersonalizedRecommendModel>>)
                ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<PageResponse<PersonalizedRecommendModel>>>() {
                }.getType());

    }
    

    /**
     * Unlike the other two recommendation calls, this one takes a RecommendGoodsIdsListParam and
     * parses the reply into RecommendGoodsIdsListResult from the recommend package.
     */
    public static ApiResponseObj<RecommendGoodsIdsListResult> getRecommendGoodsIdsList(Context context , RecommendGoodsIdsListParam param) throws Exception {


        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_RECOMMEMD_GOODS_LIST);

        // The anonymous TypeToken subclass captures the full generic type so Gson can build the
        // nested result; the cast is unchecked and relies on ApiRequest returning that type.
        return (ApiResponseObj<RecommendGoodsIdsListResult>)ApiRequest.postHttpResponseType(context,factory,new TypeToken<ApiResponseObj<RecommendGoodsIdsListResult>>(){}.getType());

    }
}
