/*
 * Static wrappers over four account endpoints. Each one builds a UrlFactory from its param, sets
 * the service path and posts through ApiRequest with a Gson TypeToken that fixes the payload type
 * of the ApiResponseObj. getLoginSms and login let exceptions reach the caller, which in the
 * presenters is the task framework. removeToken and bindInvitationCode catch every exception,
 * print it and return null, so their callers must check for null.
 */
package com.jalsalia.hhcws.session.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.synerel.common.api.ApiRequest;
import com.synerel.common.api.UrlFactory;
import com.synerel.common.model.ApiResponseObj;
import com.jalsalia.hhcws.session.model.BindInvitationCodeParam;
import com.jalsalia.hhcws.session.model.BindInvitationCodeResult;
import com.jalsalia.hhcws.session.model.GetSmsParam;
import com.jalsalia.hhcws.session.model.GetSmsResult;
import com.jalsalia.hhcws.session.model.LoginParam;
import com.jalsalia.hhcws.session.model.LoginResult;
import com.jalsalia.hhcws.session.model.RemoveTokenParam;

public class LoginService {
	/**
	 * Service paths passed to UrlFactory.setService; each method uses exactly one of them.
	 */
	private static final String GET_SMS = "/xpf/mobile/code/login/getCode/v2";
	private static final String LOGIN = "/xpf/mobile/code/login/v1";
	private static final String LOGOUT = "/xpf/user/revoke_token/v2";
	private static final String BIND_INVITATION_CODE = "/xpf/user/invitation_code/check/v1";
	
	/**
	 * 获取验证码
	 */
	public static ApiResponseObj getLoginSms(Context context, GetSmsParam param) throws Exception {
		UrlFactory factory = new UrlFactory(param);
		factory.setService(GET_SMS);
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so the parser
		// can build GetSmsResult inside the response.
		return (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<GetSmsResult>>() {}.getType());
	}
	
	/**
	 * 登录接口
	 */
	public static ApiResponseObj login(Context context, LoginParam param) throws Exception {
		UrlFactory factory = new UrlFactory(param);
		factory.setService(LOGIN);
		return (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<LoginResult>>() {}.getType());
	}
	
	
	/**
	 *用户退出接口
	 */
	public static ApiResponseObj removeToken(Context context, RemoveTokenParam param){
		UrlFactory factory = new UrlFactory(param);
		factory.setService(LOGOUT);
		// Stays null if the request throws.
		ApiResponseObj result = null;
		try{
			result = (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<Object>>() {}.getType());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
    /**
     * 邀请码绑定
     */
    public static ApiResponseObj bindInvitationCode(Context context, BindInvitationCodeParam param) {
    	UrlFactory factory = new UrlFactory(param);
		factory.setService(BIND_INVITATION_CODE);
		// Null on any failure, as in removeToken.
		ApiResponseObj result = null;
		try{
			result = (ApiResponseObj)ApiRequest.postHttpResponseType(context, factory, new TypeToken<ApiResponseObj<BindInvitationCodeResult>>() {}.getType());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
}
