/*
 * Sends favorite-brand and favorite-goods requests, each built the same way. A parameter object is
 * filled in and wrapped in a UrlFactory, the service path is set from MyFavoriteConstanst, and the
 * request goes to ApiRequest.postHttpResponseType with a Gson TypeToken naming the expected
 * response type. All methods are static, share no state and need no call order. Any exception from
 * the request reaches the caller through throws Exception. The two list calls return typed
 * ApiResponseObj results, while the delete and add calls use the raw ApiResponseObj, so their
 * payload has no declared type.
 */
package com.jalsalia.hhcws.favorite.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.favorite.model.BrandListResult;
import com.jalsalia.hhcws.favorite.model.FavGoodsListResult;
import com.jalsalia.hhcws.favorite.model.param.BrandDeleteParam;
import com.jalsalia.hhcws.favorite.model.param.BrandListParam;
import com.jalsalia.hhcws.favorite.model.param.FavGooddsListParam;
import com.jalsalia.hhcws.favorite.model.param.GoodsAddParam;

public class MyFavoriteService {


    public static ApiResponseObj<BrandListResult> getBrandList(Context context) throws Exception {
        BrandListParam param = new BrandListParam();
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(MyFavoriteConstanst.GET_BRAND_LIST);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // build the nested BrandListResult; a plain class literal would lose it to erasure.
        ApiResponseObj<BrandListResult> response = ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<BrandListResult>>() {
        }.getType());
        return response;
    }

    /**
     * brandSn goes unchanged into the brandSns field; nothing here splits, joins or checks it, so
     * the caller shapes the string.
     */
    public static ApiResponseObj deleteBrandBatch(Context context,String brandSn) throws Exception {
        BrandDeleteParam param = new BrandDeleteParam();
        param.brandSns = brandSn;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(MyFavoriteConstanst.DELETE_BRAND);
        ApiResponseObj response = ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj>() {
        }.getType());
        return response;
    }


    public static ApiResponseObj deleteFavGoodsBatch(Context context,String goodsIds) throws Exception {
        // Reuses BrandDeleteParam but fills only goodIds, leaving brandSns unset, while the
        // request goes to the goods delete path.
        BrandDeleteParam param = new BrandDeleteParam();
        param.goodIds = goodsIds;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(MyFavoriteConstanst.DELETE_FAVGOODS);
        ApiResponseObj response = ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj>() {
        }.getType());
        return response;
    }

    /**
     * Despite the Batch in its name, this sends one goodsId string in GoodsAddParam.goodId.
     */
    public static ApiResponseObj addFavGoodsBatch(Context context,String goodsId) throws Exception {
        GoodsAddParam param = new GoodsAddParam();
        param.goodId = goodsId;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(MyFavoriteConstanst.USER_FAV_GOOD_ADD_V1);
        ApiResponseObj response = ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj>() {
        }.getType());
        return response;
    }

    public static ApiResponseObj<FavGoodsListResult> getFavGoodsList(Context context,int page) throws Exception {
        FavGooddsListParam param = new FavGooddsListParam();
        // page is copied into the request unchecked; its numbering base is whatever the server
        // expects.
        param.page = page;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(MyFavoriteConstanst.GET_FAVGOODS_LIST);
        ApiResponseObj<FavGoodsListResult> response = ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<FavGoodsListResult>>() {
        }.getType());
        return response;
    }
}
