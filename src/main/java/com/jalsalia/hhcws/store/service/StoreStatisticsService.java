/*
 * Fetches daily store statistics for a date range. The begin and end strings go into a
 * StoreStatisticsParam, which is posted through ApiRequest to the daily-stat endpoint. The
 * response is parsed into an ApiResponseObj that holds a list of StoreStatisticsDetailInfo.
 */
package com.jalsalia.hhcws.store.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.store.model.StoreStatisticsDetailInfo;
import com.jalsalia.hhcws.store.model.param.StoreStatisticsParam;

import java.util.List;

public class StoreStatisticsService
{
    private static final String GET_STATISTICSINFO = "https://wpc-api.example/wdg/store/stat/daily/v2";
    
    public static ApiResponseObj<List<StoreStatisticsDetailInfo>> getStatisticsDetail(Context context, String begin, String end) throws Exception
    {
        
        // The dates are sent as the caller gives them, with no format or order check here, so the
        // server decides what an invalid range returns.
        StoreStatisticsParam param = new StoreStatisticsParam();
        param.beginDate = begin;
        param.endDate = end;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GET_STATISTICSINFO);
        
        // The TypeToken keeps the List element type so Gson builds StoreStatisticsDetailInfo
        // objects rather than generic maps.
        return (ApiResponseObj<List<StoreStatisticsDetailInfo>>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<List<StoreStatisticsDetailInfo>>>()
                {
                }.getType());
    }
}
