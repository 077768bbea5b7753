/*
 * Calls for user levels, daily sign-in, growth records and third-channel introduce info. Each
 * method builds a UrlFactory from a param, sets one endpoint constant and posts, but the return
 * styles differ. The two level calls unwrap data and return null on failure, while the sign,
 * growth-list and third-channel calls return the whole wrapper for the caller to check. Only
 * getLevelConfigInfo, getGrowthList and the two third-channel methods take a caller-built param;
 * the others send a fresh NewApiParam. No state is shared, so the calls may run in any order.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.usercenter.model.GetGrowthListParam;
import com.jalsalia.hhcws.usercenter.model.GetGrowthListResult;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceParam;
import com.jalsalia.hhcws.usercenter.model.GetThirdChannelIntroduceResult;
import com.jalsalia.hhcws.usercenter.model.LevelConfigResult;
import com.jalsalia.hhcws.usercenter.model.LevelSummary;
import com.jalsalia.hhcws.usercenter.model.SignDetail;
import com.jalsalia.hhcws.usercenter.model.SignResult;
import com.jalsalia.hhcws.usercenter.model.UpdateThirdChannelIntroduceParam;

/**
 * 用户等级
 */
public class UserGrowthService {
    /**
     * The only relative path in this class; the others are full addresses, and both forms go to
     * setService unchanged.
     */
    public static final String USER_LEVEL_CONFIG_INFO_V2 = "/xpf/level/config/info/v2";
    public static final String USER_LEVEL_SUMMARY_V2 = "https://wpc-api.synerel.com/wdg/user/level/summary/v2";
    public static final String USER_SIGN_IN_V1 = "https://wpc-api.synerel.com/wdg/user/sign/sign_in/v1";
    public static final String USER_SIGN_DETAIL = "https://wpc-api.synerel.com/wdg/user/sign/detail/v2";
    public static final String USER_GROWTH_LIST = "https://wpc-api.synerel.com/wdg/user/growth/list/v2";
    public static final String USER_UPDATE_THIRD_CHANNEL_INTRODUCE = "https://wpc-api.synerel.com/wdg/user/update_third_channel_introduce/v1";
    public static final String USER_GET_THIRD_CHANNEL_INTRODUCE = "https://wpc-api.synerel.com/wdg/user/get_third_channel_introduce/v1";
    /**
     * 等级信息列表
     *
     * @param context
     * @param param
     * @return
     * @throws Exception
     */
    public static LevelConfigResult getLevelConfigInfo(Context context, SessionParam param) throws Exception {
        // Sends the caller's SessionParam as given rather than creating a fresh one as the other
        // level call does.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(USER_LEVEL_CONFIG_INFO_V2);
        ApiResponseObj<LevelConfigResult> result = (ApiResponseObj<LevelConfigResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<LevelConfigResult>>() {
                }.getType());
        // Returns null both on a failed status and on a success with null data.
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }

    /**
     * 我的等级概述
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static LevelSummary getUserLevelSummary(Context context) throws Exception {
        // Needs no caller input, since the request is a fresh NewApiParam.
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(USER_LEVEL_SUMMARY_V2);
        ApiResponseObj<LevelSummary> result = (ApiResponseObj<LevelSummary>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<LevelSummary>>() {
                }.getType());
        // Uses the same null-on-failure rule as getLevelConfigInfo.
        if (result.isSuccess()) {
            return result.data;
        } else {
            return null;
        }
    }

    /**
     * 签到
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj postSign(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(USER_SIGN_IN_V1);
        // The method returns a raw ApiResponseObj, so the SignResult type named in the token is
        // invisible to callers, who must cast data themselves; a failed sign-in is not turned into
        // null.
        return (ApiResponseObj) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<SignResult>>() {
                }.getType());
    }

    /**
     * 签到状态
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static ApiResponseObj getSignDetail(Context context) throws Exception {
        UrlFactory factory = new UrlFactory(new NewApiParam());
        factory.setService(USER_SIGN_DETAIL);
        // Uses the same raw-wrapper style as postSign, here with SignDetail as the expected
        // payload, so callers cast data to SignDetail.
        return (ApiResponseObj) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<SignDetail>>() {
                }.getType());
    }

    public static ApiResponseObj<GetGrowthListResult> getGrowthList(Context context, GetGrowthListParam param) throws Exception {
        // The GetGrowthListParam is sent unchanged, and the typed wrapper is returned without any
        // success check.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(USER_GROWTH_LIST);
        return (ApiResponseObj<GetGrowthListResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<GetGrowthListResult>>() {
                }.getType());
    }

    /**
     * 更新利益关系人信息
     * @param context
     * @param param
     * @return
     * @throws Exception
     */
    public static ApiResponseObj<Object> updateThirdChannelIntroduce(Context context,UpdateThirdChannelIntroduceParam param) throws Exception {
        // Data is typed as Object because no result body is modelled, so callers can rely only on
        // isSuccess and an untyped data value.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(USER_UPDATE_THIRD_CHANNEL_INTRODUCE);
        return (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<Object>>() {
                }.getType());
    }

    public static ApiResponseObj<GetThirdChannelIntroduceResult> getThirdChannelIntroduce(Context context, GetThirdChannelIntroduceParam param) throws Exception {
        // Returns the typed wrapper without unwrapping, leaving the failure check to the caller,
        // as updateThirdChannelIntroduce does.
        UrlFactory factory = new UrlFactory(param);
        factory.setService(USER_GET_THIRD_CHANNEL_INTRODUCE);
        return (ApiResponseObj<GetThirdChannelIntroduceResult>) ApiRequest.postHttpResponseType(context, factory,
                new TypeToken<ApiResponseObj<GetThirdChannelIntroduceResult>>() {
                }.getType());
    }
}
