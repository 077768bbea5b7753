/*
 * Wraps the WeChat open SDK to start an authorization login and to check whether the WeChat app is
 * installed. The constructor creates and registers the API object for the configured app id, and
 * start() then sends the auth request through it.
 */
package com.jalsalia.hhcws.session.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.synerel.common.api.ApiConfig;

public class WXAuth {

	Context mContext;
    private IWXAPI api;
    public WXAuth(Context context){
    	mContext = context;
        // The app id must be registered before sendReq is used, so the constructor does both in
        // this order.
        api = WXAPIFactory.createWXAPI(context, ApiConfig.WX_APP_ID, false);
		api.registerApp(ApiConfig.WX_APP_ID);
    }
    
	public boolean start(){
		//立即开始微信认证登录
		SendAuth.Req req = new SendAuth.Req();
		// Several scopes go in one comma-separated string, which the SDK passes through unchanged.
		req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
		req.state = "none";
		// Returns false when the SDK could not send the request, so callers can react before any
		// login callback arrives.
		return api.sendReq(req);
	}

    /**
     * Builds a separate, unregistered API instance, so this check works without constructing a
     * WXAuth.
     */
    public static boolean isWXAppInstalled(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiConfig.WX_APP_ID, false);
        return api.isWXAppInstalled();
    }
}
