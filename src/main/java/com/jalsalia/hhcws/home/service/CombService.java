/*
 * Static wrappers for three endpoints that return category conditions, an on-sale brand list and
 * statistics. Each wraps the parameter object in a UrlFactory, sets a service path, and posts
 * through ApiRequest with a TypeToken for the full generic response. It returns the data on
 * success or null otherwise.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.Brand;
import com.jalsalia.hhcws.home.model.BrandParam;
import com.jalsalia.hhcws.home.model.CategoryParam;
import com.jalsalia.hhcws.home.model.CategoryResult;
import com.jalsalia.hhcws.home.model.CombStaticsParam;
import com.jalsalia.hhcws.home.model.CombStatisticsResult;

import java.util.ArrayList;

public class CombService {
    /**
     * These are paths without a scheme or host, unlike the full addresses in CategoryService.
     */
    private static final String GET_CAT_LIST = "/xpf/auto/group/good/condition/v2";
    private static final String GET_BRAND_LIST = "/xpf/brand/on_sale_list/v2";
    private static final String GET_COMB_STATISTICS = "/xpf/auto/group/good/statistics/v2";

    public static CategoryResult getCategorys(Context context, CategoryParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_CAT_LIST);

        ApiResponseObj<CategoryResult> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<CategoryResult>>() {

        }.getType());
        // An unsuccessful response returns null, while exceptions thrown by ApiRequest pass
        // through to the caller.
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }

    public static ArrayList<Brand> getBrandList(Context context, BrandParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_BRAND_LIST);

        // The TypeToken names ArrayList<Brand> so Gson builds Brand elements; on failure the
        // caller gets null rather than an empty list.
        ApiResponseObj<ArrayList<Brand>> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<ArrayList<Brand>>>() {

        }.getType());
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }

    /**
     * Statistics follow the same success-or-null rule, so a caller has to check for null before
     * reading the result.
     */
    public static CombStatisticsResult getCombStatistics(Context context, CombStaticsParam param) throws Exception {
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_COMB_STATISTICS);

        ApiResponseObj<CombStatisticsResult> object = (ApiResponseObj) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<CombStatisticsResult>>() {

        }.getType());
        if (object.isSuccess()) {
            return object.data;
        } else {
            return null;

        }
    }
}
