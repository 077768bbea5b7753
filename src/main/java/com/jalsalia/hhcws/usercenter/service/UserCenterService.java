/*
 * Wraps user-center endpoints as static calls that return only once the response is parsed. Each
 * builds a UrlFactory from a param object, sets an endpoint from UserCenterConstans and posts with
 * a Gson TypeToken naming the expected payload. There are two return styles: the performance
 * summary returns the whole wrapper, while the rest unwrap data when isSuccess holds and otherwise
 * return null, or an empty list for share configs. Network and parsing errors propagate as
 * exceptions, and the calls share no state.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.common.service.BaseService;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.usercenter.model.InvitationRewardResult;
import com.jalsalia.hhcws.usercenter.model.MyTeamModel;
import com.jalsalia.hhcws.usercenter.model.MyTeamParam;
import com.jalsalia.hhcws.usercenter.model.NewOrderCountParam;
import com.jalsalia.hhcws.usercenter.model.OrderStatusModel;
import com.jalsalia.hhcws.usercenter.model.PageUrlModel;
import com.jalsalia.hhcws.usercenter.model.PerSonalSummaryModel;
import com.jalsalia.hhcws.usercenter.model.ProfitMonthModel;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;
import com.jalsalia.hhcws.usercenter.model.UserSignModel;

import java.util.ArrayList;
import java.util.List;

public class UserCenterService extends BaseService {
    /**
     * Returns the wrapper unchecked, so the caller decides what a failed status means; the request
     * carries only a fresh NewApiParam.
     */
    public static ApiResponseObj<PerSonalSummaryModel> getPersonalPerformanceSummaryV1(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(UserCenterConstans.personal_performance_summary_v3);
        return (ApiResponseObj<PerSonalSummaryModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<PerSonalSummaryModel>>() {
                }.getType());
    }

    public static OrderStatusModel getOListCountV1(Context context, NewOrderCountParam newOrderCountParam) throws Exception {
        UrlFactory factory = new UrlFactory(newOrderCountParam);
        factory.setService(UserCenterConstans.order_get_list_count_v2);
        ApiResponseObj<OrderStatusModel> result = (ApiResponseObj<OrderStatusModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<OrderStatusModel>>() {
                }.getType());
        // A failed status returns null, and so does a success whose data is null, so callers
        // cannot tell the two apart from the return value alone.
        if (result.isSuccess()) {
            return result.data;
        }
        return null;
    }
    /**
     * Follows the same unwrap rule as getOListCountV1: the MyTeamParam is sent exactly as given,
     * and null comes back on a failed status.
     */
    public static MyTeamModel getMyTeamSales(Context context, MyTeamParam newOrderCountParam) throws Exception {
        UrlFactory factory = new UrlFactory(newOrderCountParam);
        factory.setService(UserCenterConstans.MYTEAM_v3);
        ApiResponseObj<MyTeamModel> result = (ApiResponseObj<MyTeamModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<MyTeamModel>>() {
                }.getType());
        if (result.isSuccess()) {
            return result.data;
        }
        return null;
    }

    public static List<ShareConfigModel> getShareConfig(Context context) throws Exception {
        // Built on a plain BaseParam, unlike the NewApiParam and SessionParam requests around it.
        UrlFactory factory = new UrlFactory(new BaseParam());
        factory.setService(UserCenterConstans.SHARECONFIG_v2);
        ApiResponseObj<List<ShareConfigModel>> result = (ApiResponseObj<List<ShareConfigModel>>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<List<ShareConfigModel>>>() {
                }.getType());
        // A failed status yields a new empty ArrayList rather than null, so callers can iterate in
        // that case without a null check; a success carrying null data still returns null.
        if (result.isSuccess())
            return result.data;
        else return new ArrayList<>();
    }

    public static PageUrlModel getPageUrlV1(Context context) throws Exception {
        // SessionParam is the request body for this call and the next three, and each of them
        // returns data on success and null otherwise.
        UrlFactory factory = new UrlFactory(new SessionParam());
        factory.setService(UserCenterConstans.GET_PAGE_URL_V2);
        ApiResponseObj<PageUrlModel> result = (ApiResponseObj<PageUrlModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<PageUrlModel>>() {
                }.getType());
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }

    public static UserSignModel getUserSignContractV1(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new SessionParam());
        factory.setService(UserCenterConstans.USER_SIGN_CONTRACT_V1);
        ApiResponseObj<UserSignModel> result = (ApiResponseObj<UserSignModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<UserSignModel>>() {
                }.getType());
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }
    public static InvitationRewardResult getInvitationRewardV1(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new SessionParam());
        factory.setService(UserCenterConstans.team_invitation_reward_v3);
        ApiResponseObj<InvitationRewardResult> result = (ApiResponseObj<InvitationRewardResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<InvitationRewardResult>>() {
                }.getType());
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }

    /**
     * Same unwrap pattern as getPageUrlV1, against the PROFIT_MONTH_v2 endpoint.
     */
    public static ProfitMonthModel getProfitMonths(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new SessionParam());
        factory.setService(UserCenterConstans.PROFIT_MONTH_v2);
        ApiResponseObj<ProfitMonthModel> result = (ApiResponseObj<ProfitMonthModel>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<ProfitMonthModel>>() {
                }.getType());
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }
}
