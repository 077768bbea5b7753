/*
 * Static wrappers for the third-party login and phone-binding endpoints, built the same way as
 * LoginService: a UrlFactory over the param, a service path, and an ApiRequest post parsed with a
 * TypeToken. None of the methods catch, so failures propagate to the caller. bindPhone and
 * bindPhoneV2 differ only in path, and both parse a LoginResult. BindPhonePresenter calls
 * bindPhoneV2.
 */
package com.jalsalia.hhcws.session.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.session.model.BindPhoneParam;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.WXLoginResult;
import com.jalsalia.hhcws.session.model.WXLoginV2Param;

public class WXLoginService {
	public static final String URL_BIND_PHONE = "/xpf/thirdPlatform/mobile/bind/v1";
	public static final String URL_BIND_PHONE_V2 = "/xpf/third/mobile/bind/v2";
	public static final String URL_THIRD_LOGIN_V2 = "/xpf/user/third/login/v2";
	
	/**
	 * 微信登录v2
	 */
	public static ApiResponseObj wxLoginV2(Context context, WXLoginV2Param param) throws Exception {
		UrlFactory factory = new UrlFactory(param);
		factory.setService(URL_THIRD_LOGIN_V2);
		// Parsed as WXLoginResult, which WXLoginPresenter reads back after its isSuccess check.
		return (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<WXLoginResult>>() {}.getType());
	}
	
	/**
	 * 绑定手机号
	 */
	public static ApiResponseObj bindPhone(Context context, BindPhoneParam param) throws Exception {
		UrlFactory factory = new UrlFactory(param);
		factory.setService(URL_BIND_PHONE);
		return (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<LoginResult>>() {}.getType());
	}

	/**
	 * 微信登录绑定手机接口
	 */
	public static ApiResponseObj bindPhoneV2(Context context, BindPhoneParam param) throws Exception {
		UrlFactory factory = new UrlFactory(param);
		factory.setService(URL_BIND_PHONE_V2);
		// Binding answers with the same LoginResult shape as the SMS login.
		return (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<LoginResult>>() {}.getType());
	}
}
