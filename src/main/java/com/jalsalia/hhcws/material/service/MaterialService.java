/*
 * Client-side wrapper for four material and brand query endpoints. Each static method wraps its
 * parameter object in a UrlFactory, points it at one endpoint constant, and posts it through
 * ApiRequest with a Gson type that describes the expected response envelope. A successful envelope
 * returns its data; any other response returns null. Exceptions from the request are not caught
 * here and reach the caller. The methods share no state, so they can be called in any order.
 */
package com.jalsalia.hhcws.material.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.material.model.BrandMaterialList;
import com.jalsalia.hhcws.material.model.BrandSummaryList;
import com.jalsalia.hhcws.material.model.BrandSummaryParam;
import com.jalsalia.hhcws.material.model.GetBrandMaterialParam;
import com.jalsalia.hhcws.material.model.GetMaterialParam;
import com.jalsalia.hhcws.material.model.MaterialList;
import com.jalsalia.hhcws.material.model.SearchMaterialParam;

public class MaterialService {

    /**
     * Endpoints passed to UrlFactory.setService; each method below uses exactly one of them.
     */
    private static final String FIND_MATERIAL_LIST = "https://api.material.example/wdg/find/material/list/v2";
    private static final String FIND_BRAND_LIST = "https://api.material.example/wdg/find/brand/list/v2";
    private static final String FIND_BRAND_SEARCH = "https://api.material.example/wdg/find/brand/search/v2";
    private static final String FIND_BRAND_SUMMARY_LIST_V2 = "https://api.material.example/wdg/find/brand/summary_list/v2";

    /**
     * Posts param to the material-list endpoint and returns the envelope's data, or null when
     * isSuccess() is false.
     */
    public static MaterialList getMaterialList(Context context, GetMaterialParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory<GetMaterialParam>(param);
        urlFactory.setService(FIND_MATERIAL_LIST);
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponseObj<MaterialList> at runtime, which a plain class literal would lose to
        // erasure, so Gson can build a typed data field.
        ApiResponseObj<MaterialList> apiResponseObj = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<MaterialList>>() {
                }.getType());
        // A null return means the server sent a failure envelope, so callers must check for null
        // in addition to handling the declared exception.
        if (apiResponseObj.isSuccess()) {
            return apiResponseObj.data;
        } else {
            return null;
        }
    }

    /**
     * 获取品牌素材列表
     */
    public static BrandMaterialList getBrandMaterialList(Context context, GetBrandMaterialParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory<GetBrandMaterialParam>(param);
        urlFactory.setService(FIND_BRAND_LIST);
        ApiResponseObj<BrandMaterialList> apiResponseObj = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<BrandMaterialList>>() {
                }.getType());
        if (apiResponseObj.isSuccess()) {
            return apiResponseObj.data;
        } else {
            return null;
        }
    }

    /**
     * 获取搜索的品牌素材列表
     */
    public static BrandMaterialList searchBrandMaterialList(Context context, SearchMaterialParam param) throws Exception {
        // Follows the same request pattern as getBrandMaterialList, but posts a
        // SearchMaterialParam to the search endpoint and decodes the same BrandMaterialList type.
        UrlFactory urlFactory = new UrlFactory<SearchMaterialParam>(param);
        urlFactory.setService(FIND_BRAND_SEARCH);
        ApiResponseObj<BrandMaterialList> apiResponseObj = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<BrandMaterialList>>() {
                }.getType());
        if (apiResponseObj.isSuccess()) {
            return apiResponseObj.data;
        } else {
            return null;
        }
    }

    /**
     * 获取简洁版品牌列表
     */
    public static BrandSummaryList getBrandSummaryList(Context context, BrandSummaryParam param) throws Exception {
        // Posts to the summary-list endpoint and decodes a BrandSummaryList; null again marks a
        // failed envelope.
        UrlFactory urlFactory = new UrlFactory<BrandSummaryParam>(param);
        urlFactory.setService(FIND_BRAND_SUMMARY_LIST_V2);
        ApiResponseObj<BrandSummaryList> apiResponseObj = ApiRequest.postHttpResponseType(context, urlFactory,
                new TypeToken<ApiResponseObj<BrandSummaryList>>() {
                }.getType());
        if (apiResponseObj.isSuccess()) {
            return apiResponseObj.data;
        } else {
            return null;
        }
    }


}
