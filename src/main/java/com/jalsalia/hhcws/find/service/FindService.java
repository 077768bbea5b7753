/*
 * Wraps three backend calls for the find section. Each builds a UrlFactory from a parameter
 * object, posts it through ApiRequest and parses the reply into an ApiResponseObj of its result
 * type. The data is returned only when the response reports success, otherwise null, and request
 * or parsing exceptions propagate to the caller.
 */
package com.jalsalia.hhcws.find.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.find.model.result.FindBrandSummaryResult;
import com.jalsalia.hhcws.find.model.result.FindNoticeResult;
import com.jalsalia.hhcws.find.model.result.FindTrainResult;
import com.jalsalia.hhcws.utils.api.PageParam;

public class FindService {

    /**
     * 品牌素材排行
     */
    public static FindBrandSummaryResult getBrandSummaryList(Context context) throws Exception {
        // No request fields are set for this call beyond the parameter object itself.
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService("https://api.shop.example/wdg/find/brand/top_material/v2");

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the parser
        // can fill data with the right result class.
        ApiResponseObj<FindBrandSummaryResult> responseObj = ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<FindBrandSummaryResult>>() {
        }.getType());

        // Callers must handle null, which stands for any response that does not report success.
        return responseObj.isSuccess() ? responseObj.data : null;
    }

    /**
     * 官方动态列表
     */
    public static FindNoticeResult getNoticeList(Context context, int pageNum, int pageSize) throws Exception {
        // Paging values are passed through as given; no range check is made here.
        PageParam param = new PageParam();
        param.pageNum = pageNum;
        param.pageSize = pageSize;

        UrlFactory factory = new UrlFactory(param);
        factory.setService("https://api.shop.example/wdg/find/notice/list/v2");

        ApiResponseObj<FindNoticeResult> responseObj = ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<FindNoticeResult>>() {
        }.getType());

        return responseObj.isSuccess() ? responseObj.data : null;
    }

    /**
     * 经验学习列表
     */
    public static FindTrainResult getTrainList(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService("https://api.shop.example/wdg/find/train/list/v2");

        ApiResponseObj<FindTrainResult> responseObj = ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<FindTrainResult>>() {
        }.getType());

        return responseObj.isSuccess() ? responseObj.data : null;
    }

}
