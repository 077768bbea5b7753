/*
 * Fetches one page of group-buy notifications. It builds a PageParam, wraps it in a UrlFactory
 * pointed at the notification endpoint, and posts it through ApiRequest. The response is parsed
 * into an ApiResponseObj with GroupBuyNotiResult data.
 */
package com.jalsalia.hhcws.store.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.store.model.result.GroupBuyNotiResult;
import com.jalsalia.hhcws.utils.api.PageParam;

public class GroupBuyNotiService
{

    public static ApiResponseObj<GroupBuyNotiResult> getGroupBuyNotiList(Context context, int page) throws Exception
    {

        // The caller chooses the page number; the page size is fixed here at 10.
        PageParam param = new PageParam();
        param.pageNum = page;
        param.pageSize = 10;
        UrlFactory factory = new UrlFactory(param);
        factory.setService(GroupBuyNotiConstanst.GET_GROUPBUYNOTI_LIST);
        // The anonymous TypeToken keeps the full generic type, which Java otherwise erases, so
        // Gson can build GroupBuyNotiResult.
        return (ApiResponseObj<GroupBuyNotiResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<GroupBuyNotiResult>>()
                {
                }.getType());

    }
}
