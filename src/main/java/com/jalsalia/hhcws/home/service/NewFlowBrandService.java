/*
 * Fetches one page of brands for a given string of ad ids. It packs the ids and page number into a
 * BatchADParam, posts it, and hands the caller the whole parsed response so the caller can check
 * success itself.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.GetBrandResult;

public class NewFlowBrandService {
    private final static String GET_BRAND_LIST = "https://api.shop.example/wdg/brand/list_by_adIds/v2";

    /**
     * adIds is copied into the parameter as given, and pageNum selects the page. Failures are not
     * filtered, so the returned response must be checked with isSuccess before its data is used.
     */
    public static ApiResponseObj<GetBrandResult> getBrand(Context mContext, String adIds,int pageNum) throws Exception {

        BatchADParam param = new BatchADParam();
        param.adIds = adIds;
        param.pageNum = pageNum;
        UrlFactory urlFactory = new UrlFactory(param);
        urlFactory.setService(GET_BRAND_LIST);
        TypeToken<ApiResponseObj<GetBrandResult>> typeToken = new TypeToken<ApiResponseObj<GetBrandResult>>() {
        };
        ApiResponseObj<GetBrandResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
        return responseObj;
    }
}
