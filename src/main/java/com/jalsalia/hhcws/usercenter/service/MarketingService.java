/*
 * Calls the promotion activity endpoints for the list, the detail and the sign-up. List and detail
 * unwrap the response and return only its data, while sign-up returns the whole wrapper so the
 * caller can read its status. Each method builds a UrlFactory from the caller's parameter object
 * and posts it through ApiRequest with a Gson TypeToken.
 */
package com.jalsalia.hhcws.usercenter.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.usercenter.model.GetMarketingActiviesResult;
import com.jalsalia.hhcws.usercenter.model.MarketingActiveDetail;
import com.jalsalia.hhcws.usercenter.model.MarketingActiveParam;
import com.jalsalia.hhcws.usercenter.model.MarketingDetailParam;
import com.jalsalia.hhcws.usercenter.model.MarketingJoinParam;

/**
 * 营销活动接口
 *
 */
public class MarketingService {

	/** 获取营销活动列表 */
	public static final String GET_PROMOTE_LIST_V1 = "https://api.shop.example/wdg/promote/list/v2";
	/** 获取营销活动详情 */
	public static final String GET_PROMOTE_DETAIL_V2 = "https://api.shop.example/wdg/promote/detail/v2";
	/** 营销活动页点击报名按钮 */
	public static final String POST_PROMOTE_JOIN_V1 = "https://api.shop.example/wdg/promote/join/v1";

	/**
	 * 获取营销活动列表
	 * @param context
	 * @param param
	 * @return
	 * @throws Exception
     */
	public static GetMarketingActiviesResult getMarketingActivies(Context context, MarketingActiveParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_PROMOTE_LIST_V1);
		ApiResponseObj<GetMarketingActiviesResult> result = (ApiResponseObj<GetMarketingActiviesResult>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<GetMarketingActiviesResult>>() {
        }.getType());
		// Only a null wrapper is screened out; the success flag is not read, so the caller cannot
		// tell a failed reply with no data from a successful one without data.
		if(result != null){
			return result.data;
		}
		return null;
	}

	/**
	 * 获取营销活动详情
	 * @param context
	 * @param param
	 * @return
	 * @throws Exception
     */
	public static MarketingActiveDetail getMarketingDetail(Context context, MarketingDetailParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_PROMOTE_DETAIL_V2);
		ApiResponseObj<MarketingActiveDetail> result = (ApiResponseObj<MarketingActiveDetail>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<MarketingActiveDetail>>() {
        }.getType());
		// Same null-only check as the list call; a null return means either no wrapper or a
		// wrapper with no data.
		if(result != null){
			return result.data;
		}
		return null;
	}

	/**
	 * 营销活动页点击报名按钮
	 * @param context
	 * @param param
	 * @return
	 * @throws Exception
     */
	public static ApiResponseObj postMarketingJoin(Context context, MarketingJoinParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(POST_PROMOTE_JOIN_V1);
		// Data is typed as Object; returning the wrapper unchanged lets the caller check the
		// sign-up outcome itself.
		ApiResponseObj<Object> result = (ApiResponseObj<Object>) ApiRequest.postHttpResponseType(context, urlFactory, new TypeToken<ApiResponseObj<Object>>() {
        }.getType());
		return result;
	}

}
