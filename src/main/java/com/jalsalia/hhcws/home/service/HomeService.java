/*
 * Wraps the home screen's backend calls as static methods. Each one builds a UrlFactory from a
 * request parameter object, points it at one endpoint constant, posts it through ApiRequest, and
 * has Gson parse the reply into an ApiResponseObj of the expected type. The class keeps no state
 * beyond its endpoint constants, so the calls do not depend on each other or on call order. Each
 * call waits for its parsed reply before returning, and any exception from building or sending the
 * request propagates through the declared throws Exception. Most methods unwrap the data field and
 * return null on an unsuccessful reply; the exceptions are noted on each method.
 */
package com.jalsalia.hhcws.home.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.ParametersUtils;
import com.jalsalia.hhcws.base.param.SessionParam;
import com.jalsalia.hhcws.home.model.ADParam;
import com.jalsalia.hhcws.home.model.AdvertModel;
import com.jalsalia.hhcws.home.model.BatchADParam;
import com.jalsalia.hhcws.home.model.FlowBrandResult;
import com.jalsalia.hhcws.home.model.FlowingBrandParam;
import com.jalsalia.hhcws.home.model.FollowCancelParam;
import com.jalsalia.hhcws.home.model.FollowParam;
import com.jalsalia.hhcws.home.model.GetBrandResult;
import com.jalsalia.hhcws.home.model.GetBrandSummaryResult;
import com.jalsalia.hhcws.home.model.HomeAdvertInfo;
import com.jalsalia.hhcws.home.model.HomeAdvertResult;
import com.jalsalia.hhcws.home.model.HomeMsgCount;
import com.jalsalia.hhcws.home.model.HomePromptParam;
import com.jalsalia.hhcws.home.model.HomePromptResult;
import com.jalsalia.hhcws.home.model.HotSellParam;
import com.jalsalia.hhcws.home.model.InteralAdResult;
import com.jalsalia.hhcws.home.model.OnSaleParam;
import com.jalsalia.hhcws.utils.api.PageResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeService {

	/**
	 * Endpoint constants, each passed to UrlFactory.setService by exactly one method, except
	 * GET_UNPAY_NOTIFY_COUNT_V2, which both getUnpayOrderCount overloads share.
	 */
	private static final String GET_HOT_SELL_LIST = "https://api.shop.example/wdg/ad/brand/list/v2";  //热销品牌列表
	private static final String GET_SUMMARY_LIST = "/xpf/ad/brand_summay/list/v2";   //热销品牌汇总列表
	private static final String GET_ADVERT_LIST = "https://api.shop.example/wdg/ads/get_list/v2";  //广告列表
	private static final String GET_HOT_SEARCH_ADVERTS = "https://api.shop.example/wdg/ad/hot_search_key_list/v2";
	private static final String GET_BATCH_ADVERT = "https://api.shop.example/wdg/ads/batch_list/v2";
	private static final String GET_HOME_ADVERTINFO = "https://api.shop.example/wdg/operation_ads/get_list/v2";  //首页运营广告
	private static final String FOLLOW_BRAND = "/xpf/user/fav/brandstore/add/v1";   //关注品牌
	private static final String FOLLOW_CANCEL_BRAND = "/xpf/user/fav/brandstore/batch_del/v1";   //取消关注品牌
	private static final String GET_TIPS_INFO_V2 = "https://api.shop.example/wdg/ad/tips/info/v2"; // 广告活动提示
	private static final String GET_FAMOUS_BRAND = "https://api.shop.example/wdg/famous_brand/goods_list/v2";  //名牌名品
	private static final String GET_INTERNAL_AD = "https://api.shop.example/wdg/internal/ad/list/v2"; //首页专区
	private static final String GET_INTERNAL_LIST = "https://api.shop.example/wdg/internal/brand/list/v2";  //首页专区列表
	private static final String GET_UNPAY_NOTIFY_COUNT_V2 = "https://api.shop.example/wdg/notify/unpay_count/v2"; //未支付订单数
	private static final String GET_AD_FLOW_V3 = "https://api.shop.example/wdg/ad/flow/v3"; //流通价品牌

	/**
	 * 获取热销/专区 列表数据
	 */
	public static GetBrandResult getHotSellList(Context mContext, HotSellParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		// TextUtils.isEmpty treats null and "" alike. A zoneId of null or "" goes to the hot-sell
		// list, while any non-empty id such as "12" goes to the zone brand list. Both replies are
		// parsed as GetBrandResult.
		if (!TextUtils.isEmpty(param.zoneId) ) {
			urlFactory.setService(GET_INTERNAL_LIST);
		} else {
			urlFactory.setService(GET_HOT_SELL_LIST);
		}
		// The anonymous subclass keeps the full generic type ApiResponseObj<GetBrandResult> at
		// runtime, which Gson needs because erasure would otherwise leave only the raw class. The
		// same pattern is repeated in every method below.
		TypeToken<ApiResponseObj<GetBrandResult>> typeToken = new TypeToken<ApiResponseObj<GetBrandResult>>() {
		};
		ApiResponseObj<GetBrandResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		// An unsuccessful reply yields null rather than an exception, so callers must null-check
		// the result.
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取热销品牌汇总数据
	 */
	public static GetBrandSummaryResult getSummaryList(Context mContext, OnSaleParam param) throws Exception {
		// Same flow as getHotSellList but with a fixed endpoint and a summary result type.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_SUMMARY_LIST);
		TypeToken<ApiResponseObj<GetBrandSummaryResult>> typeToken = new TypeToken<ApiResponseObj<GetBrandSummaryResult>>() {
		};
		ApiResponseObj<GetBrandSummaryResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取广告列表
	 */
	public static ArrayList<AdvertModel> getAdverts(Context mContext, ADParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		// The reply body is read directly as a list of AdvertModel, with no page wrapper.
		urlFactory.setService(GET_ADVERT_LIST);
		TypeToken<ApiResponseObj<ArrayList<AdvertModel>>> typeToken = new TypeToken<ApiResponseObj<ArrayList<AdvertModel>>>() {
		};
		ApiResponseObj<ArrayList<AdvertModel>> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * Sends no caller fields, only a fresh NewApiParam, and reads the reply as a paged wrapper. It
	 * returns just the wrapper's list on success and null otherwise.
	 */
	public static List<AdvertModel> getHotSearchAdverts(Context mContext) throws Exception {
		UrlFactory urlFactory = new UrlFactory(new NewApiParam());
		urlFactory.setService(GET_HOT_SEARCH_ADVERTS);
		TypeToken<ApiResponseObj<PageResponse<AdvertModel>>> typeToken = new TypeToken<ApiResponseObj<PageResponse<AdvertModel>>>() {
		};
		ApiResponseObj<PageResponse<AdvertModel>> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data.list;
		}
		return null;
	}

	/**
	 * Parses the reply as a map from string keys to advert lists, so one request returns one list
	 * per key, as selected by the BatchADParam fields. Returns null when unsuccessful.
	 */
	public static Map<String, ArrayList<AdvertModel>> getBatchAdverts(Context mContext, BatchADParam param) throws Exception {
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_BATCH_ADVERT);
		TypeToken<ApiResponseObj<Map<String, ArrayList<AdvertModel>>>> typeToken = new TypeToken<ApiResponseObj<Map<String, ArrayList<AdvertModel>>>>() {
		};
		ApiResponseObj<Map<String, ArrayList<AdvertModel>>> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取首页广告
	 */
	public static HomeAdvertResult getHomeAdverts(Context mContext) throws Exception {
		// Unlike most calls here, the result is returned without checking isSuccess, so the caller
		// receives whatever data Gson parsed, which may be null.
		UrlFactory urlFactory = new UrlFactory(new NewApiParam());
		urlFactory.setService(GET_HOME_ADVERTINFO);
		// The parameter must be added to the factory before postHttpResponseType runs, because the
		// request is sent from the factory's contents at that point.
		urlFactory.setParam("localTime", ParametersUtils.getLocalTime()); // 运营广告需要localTime参数
		TypeToken<ApiResponseObj<HomeAdvertResult>> typeToken = new TypeToken<ApiResponseObj<HomeAdvertResult>>() {
		};
		ApiResponseObj<HomeAdvertResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		return responseObj.data;
	}

	/**
	 * 关注品牌
	 */
	public static ApiResponseObj followBrand(Context mContext, FollowParam param) throws Exception {
		// Returns the whole response rather than its data, leaving the success check and any
		// message handling to the caller. The data type is Object because the body is not
		// unwrapped here.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(FOLLOW_BRAND);
		TypeToken<ApiResponseObj<Object>> typeToken = new TypeToken<ApiResponseObj<Object>>() {
		};
		ApiResponseObj<Object> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		return responseObj;
	}

	/**
	 * 取消关注品牌
	 */
	public static ApiResponseObj followCancelBrand(Context mContext, FollowCancelParam param) throws Exception {
		// Same shape as followBrand, with FollowCancelParam supplying the request fields for this
		// endpoint.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(FOLLOW_CANCEL_BRAND);
		TypeToken<ApiResponseObj<Object>> typeToken = new TypeToken<ApiResponseObj<Object>>() {
		};
		ApiResponseObj<Object> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		return responseObj;
	}

	/**
	 * 获取首页广告活动提示
	 */
	public static HomePromptResult getHomePromptResult(Context mContext, HomePromptParam param) throws Exception {
		// Returns the prompt data on success, or null, which callers can treat as nothing to show.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_TIPS_INFO_V2);
		TypeToken<ApiResponseObj<HomePromptResult>> typeToken = new TypeToken<ApiResponseObj<HomePromptResult>>() {
		};
		ApiResponseObj<HomePromptResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取名牌名品
	 */
	public static HomeAdvertInfo getFamousBrandList(Context mContext, NewApiParam param) throws Exception {
		// The caller supplies the NewApiParam here, unlike the parameterless calls that create an
		// empty one.
		UrlFactory urlfactory = new UrlFactory(param);
		urlfactory.setService(GET_FAMOUS_BRAND);
		TypeToken<ApiResponseObj<HomeAdvertInfo>> typeToken = new TypeToken<ApiResponseObj<HomeAdvertInfo>>() {
		};
		ApiResponseObj<HomeAdvertInfo> responseObj = ApiRequest.postHttpResponseType(mContext, urlfactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取首页专区
	 */
	public static List<AdvertModel> getHomeInternalAd(Context mContext) throws Exception {
		// The reply is parsed as InteralAdResult, and only its list is handed back.
		UrlFactory urlFactory = new UrlFactory(new NewApiParam());
		urlFactory.setService(GET_INTERNAL_AD);
		TypeToken<ApiResponseObj<InteralAdResult>> typeToken = new TypeToken<ApiResponseObj<InteralAdResult>>() {
		};
		ApiResponseObj<InteralAdResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data.list;
		}
		// On failure this returns a new empty list instead of null, so callers can iterate without
		// a null check.
		return new ArrayList<AdvertModel>();
	}

	/**
	 * 获取未支付订单数
	 */
	public static HomeMsgCount getUnpayOrderCount(Context mContext, SessionParam param) throws Exception {
		// This overload sends the caller's SessionParam and unwraps the data, returning null when
		// unsuccessful.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_UNPAY_NOTIFY_COUNT_V2);
		TypeToken<ApiResponseObj<HomeMsgCount>> typeToken = new TypeToken<ApiResponseObj<HomeMsgCount>>() {
		};
		ApiResponseObj<HomeMsgCount> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}

	/**
	 * 获取未支付订单数
	 */
	public static ApiResponseObj<HomeMsgCount> getUnpayOrderCount(Context mContext) throws Exception {
		// This overload sends an empty NewApiParam to the same endpoint and returns the whole
		// response, leaving the success check to the caller.
		UrlFactory urlFactory = new UrlFactory(new NewApiParam());
		urlFactory.setService(GET_UNPAY_NOTIFY_COUNT_V2);
		TypeToken<ApiResponseObj<HomeMsgCount>> typeToken = new TypeToken<ApiResponseObj<HomeMsgCount>>() {
		};
		ApiResponseObj<HomeMsgCount> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		return responseObj;
	}

	/**
	 * 获取流通价品牌列表
	 */
	public static FlowBrandResult getFlowingBrandList(Context mContext, FlowingBrandParam param) throws Exception {
		// Returns FlowBrandResult on success and null otherwise.
		UrlFactory urlFactory = new UrlFactory(param);
		urlFactory.setService(GET_AD_FLOW_V3);
		TypeToken<ApiResponseObj<FlowBrandResult>> typeToken = new TypeToken<ApiResponseObj<FlowBrandResult>>() {
		};
		ApiResponseObj<FlowBrandResult> responseObj = ApiRequest.postHttpResponseType(mContext, urlFactory, typeToken.getType());
		if (responseObj.isSuccess()) {
			return responseObj.data;
		}
		return null;
	}
}
