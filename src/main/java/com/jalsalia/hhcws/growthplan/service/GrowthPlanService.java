/*
 * Fetches the user's reward groups: builds the request URL from session parameters plus the
 * rewards service path, parses the reply into ApiResponseObj through a Gson TypeToken, and returns
 * its data only when the response reports success.
 */
package com.jalsalia.hhcws.growthplan.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.growthplan.model.GrowthRewardInfo;

import java.util.List;

public class GrowthPlanService {

    public static List<GrowthRewardInfo> getGrowthRewards(Context context, String userToken) throws Exception {
        SessionParam sessionParam = new SessionParam();
        UrlFactory urlFactory = new UrlFactory(sessionParam);
        urlFactory.setService(GrowthPlanConstans.GET_GROWTH_REWARDS);

        ApiResponseObj<List<GrowthRewardInfo>> response = (ApiResponseObj<List<GrowthRewardInfo>>) ApiRequest.getHttpResponseType(context,
                urlFactory, new TypeToken<ApiResponseObj<List<GrowthRewardInfo>>>() {
                }.getType());
        // An unsuccessful response yields null, which the presenter treats as failure.
        List<GrowthRewardInfo> data = response.isSuccess() ? response.data : null;
        return data;
    }
}
