/*
 * Fetches session cookies from the server as the last link of the chain; it stores nothing itself,
 * so save and clear do nothing.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;

import com.synerel.common.model.ApiResponseObj;
import com.synerel.sdk.cordova.net.CordovaNetManager;
import com.synerel.sdk.cordova.net.SessionCookiesWrapper;
import com.synerel.sdk.cordova.net.SessionResult;

import java.util.ArrayList;

/**
 * 网络请求存储
 *
 */
public class NetAccesser extends AccessChain {

	@Override
	protected void save(Context context, String token, SessionResult result) {

	}
	
	@Override
	protected boolean access(Context cnotext, String token, ICookiesAccessCallback callback) {
		ApiResponseObj<SessionCookiesWrapper> apiResult = null;
		try {
			apiResult = CordovaNetManager.getSessionUserCookies(cnotext);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Fail is called when the request throws, fails, or returns no domain entries.
		boolean needFailCallback = true;
		if (apiResult != null && apiResult.isSuccess() && apiResult.data != null && apiResult.data.domainCookies != null
				&& !apiResult.data.domainCookies.isEmpty()) {
			SessionCookiesWrapper wrapper = apiResult.data;
			SessionResult result = new SessionResult();
			result.cookies = new ArrayList<>();
			for (SessionResult data : wrapper.domainCookies) {
				if (data.cookies == null || data.cookies.isEmpty()) {
					continue;
				}
				result.cookies.addAll(data.cookies);
				// Cookies from all non-empty entries are merged, but expiry comes from the last
				// one: entries with expireTime 100 and 200 give 200.
				result.expireIn = data.expireIn;
				result.expireTime = data.expireTime;
			}
			callback.access(result);
			// 存储
			this.saveChain(cnotext, token, result);
			needFailCallback = false;
		}
		if (needFailCallback) {
			callback.fail();
		}
		// Returns true on success and failure alike, so no link after this one is asked.
		return true;
	}


	@Override
	protected void clear(Context context) {
		
	}
	
}
