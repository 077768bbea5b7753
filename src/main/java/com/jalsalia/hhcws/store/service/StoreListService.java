/*
 * Fetches store lists in two forms: a recommended list and a keyword search. Each method fills a
 * request parameter, wraps it in a UrlFactory with its endpoint, and posts it through ApiRequest.
 * The response is parsed into an ApiResponseObj that holds a PageResponse of StoreListInfo.
 */
package com.jalsalia.hhcws.store.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.store.model.StoreListInfo;
import com.jalsalia.hhcws.store.model.param.StoreListParam;
import com.jalsalia.hhcws.utils.api.PageResponse;

public class StoreListService {

    private final static String GET_STORELIST = "https://wpc-api.example/wdg/mp/store/page/v2";
    private final static String GET_HOT_STORELIST = "https://wpc-api.example/wdg/mp/store/recommend/page/v2";

    /**
     * Sends a bare NewApiParam with no keyword or paging fields, so the server decides how many
     * recommended stores to return.
     */
    public static ApiResponseObj<PageResponse<StoreListInfo>> getHotStoreList(Context context) throws Exception {
        NewApiParam param = new NewApiParam();
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_HOT_STORELIST);
        return (ApiResponseObj<PageResponse<StoreListInfo>>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<PageResponse<StoreListInfo>>>() {
        }.getType());
    }

    /**
     * Searches stores by keyword and returns the requested page, with the page size fixed at 20;
     * the keyword is passed on without any check here.
     */
    public static ApiResponseObj<PageResponse<StoreListInfo>> getStoreList(Context context, String keyword, int page) throws Exception{
        StoreListParam param = new StoreListParam();
        param.keyword = keyword;
        param.pageNum = page;
        param.pageSize = 20;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STORELIST);
        return (ApiResponseObj<PageResponse<StoreListInfo>>) ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<PageResponse<StoreListInfo>>>() {
        }.getType());
    }
}
