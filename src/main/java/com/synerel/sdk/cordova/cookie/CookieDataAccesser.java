/*
 * Provides one shared instance that looks up cookies for the logged-in user's token through a
 * chain made of a memory store followed by a network fetch. Each lookup or clear runs on a bolts
 * background thread.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;
import android.text.TextUtils;

import bolts.Task;

import com.synerel.sdk.cordova.net.SessionResult;
import com.synerel.sdk.session.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Cookie数据
 * 通过存取链实现了缓存策略，未登录时不获取。
 */
public class CookieDataAccesser {
	
	private final Map<String, SessionResult> mCookiesMap = new HashMap<String , SessionResult>();
	
	private final AccessChain mHeadAccessChian = new MemoryAccesser();
	
	private static CookieDataAccesser mInstence;
	
	private static Object sLock = new Object();

	/**
	 * 不允许外部直接初始化
	 * */
	private CookieDataAccesser() {
		init();
	}
	
	/**
	 * 初始化链条
	 * */
	private void init() {
		AccessChain mNetAccesser = new NetAccesser();
		// Memory is the head, so a network result is saved back into memory through saveChain.
		mHeadAccessChian.setRear(mNetAccesser);

	}
	
	public static CookieDataAccesser instance() {
		if (mInstence == null) {
			synchronized (sLock) {
				if (mInstence == null) {
					mInstence = new CookieDataAccesser();
				}
			}
		}
		return mInstence;
	}

	/**
	 * fetch Cookie
	 */
	public void accessCookies(final Context context, final ICookiesAccessCallback callback) {
		String token = Session.userToken();
		// Without a token the call ends here, and the callback gets neither access nor fail.
		if (TextUtils.isEmpty(token)) {
			return;
		}
		// The callback runs on the background thread, not on the caller's thread.
		Task. callInBackground(() -> {
				mHeadAccessChian.accessChain(context, token, callback);
				return null;
		});
	}
	
	public void clearCookies(final Context context) {
		Task.callInBackground(() -> {
				mHeadAccessChian.clearChain(context);
				return null;
		});
	}
}
