/*
 * Static wrappers around four category and brand endpoints. Each builds a UrlFactory from a
 * parameter object, points it at a full service address, and posts it through ApiRequest. Gson
 * parses the body using a TypeToken for the exact generic response type. The first three unwrap
 * the response, returning its data on success and null otherwise, so callers cannot tell a
 * rejected call from a null payload. getStandardBrand returns the whole response.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.GetCategoryAdParam;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListParam;
import com.jalsalia.hhcws.home.model.GetCategoryBrandListResult;
import com.jalsalia.hhcws.home.model.GetCategoryListParam;
import com.jalsalia.hhcws.home.model.GetCategoryListResult;

import java.util.ArrayList;

public class CategoryService {
    private static final String GET_CATEGORY_LIST_V2 = "https://api.example/wdg/category/list/v2";
    private static final String GET_CATEGORY_BRAND_LIST_V2 = "https://api.example/wdg/brand/list/v2";
    private static final String GET_AD_BY_CATEGORY = "https://api.example/wdg/ad/list_by_category/v2";
    private static final String GET_STANDARD_BRAND = "https://api.example/wdg/brand/standard_brand/list/v2";

    public static GetCategoryListResult getCategoryList(Context context, GetCategoryListParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_CATEGORY_LIST_V2);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponseObj<GetCategoryListResult> at runtime, which a plain class literal would lose
        // to erasure.
        ApiResponseObj<GetCategoryListResult> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GetCategoryListResult>>() {

        }.getType());
        // Exceptions from ApiRequest pass through to the caller; a response that arrives but
        // reports failure becomes null.
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }

    public static GetCategoryBrandListResult getCategoryBrand(Context context, GetCategoryBrandListParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_CATEGORY_BRAND_LIST_V2);

        ApiResponseObj<GetCategoryBrandListResult> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GetCategoryBrandListResult>>() {

        }.getType());
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }

    public static ArrayList<AdvertModel> getAdByCategoryId(Context context, GetCategoryAdParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_AD_BY_CATEGORY);

        // The element type is spelled out in the TypeToken so Gson builds AdvertModel objects for
        // the list rather than generic maps.
        ApiResponseObj<ArrayList<AdvertModel>> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<ArrayList<AdvertModel>>>() {

        }.getType());
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }

    /**
     * Builds its own parameter object with a fixed page size of 18 and returns the raw response,
     * leaving the success check and the message to the caller.
     */
    public static ApiResponseObj<GetCategoryBrandListResult> getStandardBrand(Context context, String zoneIds, int pageNum) throws Exception {
        GetCategoryBrandListParam param = new GetCategoryBrandListParam();
        param.zoneIds = zoneIds;
        param.pageNum = pageNum;
        param.pageSize = 18;

        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_STANDARD_BRAND);

        ApiResponseObj<GetCategoryBrandListResult> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GetCategoryBrandListResult>>() {

        }.getType());
        return object;
    }
}
