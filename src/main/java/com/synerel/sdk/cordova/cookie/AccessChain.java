/*
 * Links cookie sources into a doubly linked chain. A lookup walks from front to rear until a link
 * answers, and a found result is saved into each link in front of the one that found it, so those
 * earlier links are refilled.
 */
package com.synerel.sdk.cordova.cookie;

import android.content.Context;

import com.synerel.sdk.cordova.net.SessionResult;

/**
 * Cookie存取链中的一环
 */
public abstract class AccessChain {
	/*后面的链条*/
	private AccessChain rear;
	/*前面的链条*/
	private AccessChain front;
	
	/**
	 * 设置后面的链条，并设置对应的反向赋值
	 * */
	public void setRear(AccessChain rear) {
		this.rear = rear;
		// The back link is set here as well, so rear must not be null.
		this.rear.setFront(this);
	}

	/**
	 * 设置前面的链条
	 * */
	public void setFront(AccessChain front) {
		this.front = front;
	}
	
	/**
	 * Every path ends in true, even when access fails and there is no rear link; the outcome
	 * reaches the caller only through the callback.
	 */
	public boolean accessChain(Context context, String token, ICookiesAccessCallback callback) {
		if (!access(context, token, callback)) {
			if (rear != null) {
				return rear.accessChain(context, token, callback);
			}
		}
		return true;
	}
	
	public void saveChain(Context context, String token, SessionResult result) {
		if (front != null) {
			front.save(context, token, result);
			front.saveChain(context, token, result);
		}
	}
	
	public void clearChain(Context context) {
		this.clear(context);
		if (rear != null) {
			rear.clear(context);
		}
	}
	
	protected abstract boolean access(Context cnotext, String token, ICookiesAccessCallback callback);
	
	protected abstract void save(Context context, String token, SessionResult result);
	
	protected abstract void clear(Context context);
	
	/**
	 * 判断cookie是否在本地有效
	 * 如果配置的时间为0，则视为无效。
	 * */
	protected final boolean expire(SessionResult result) {
		// Returns true while the cookie is still valid: with now at 1000 s, expireTime 1060 gives
		// true, while 1000 or 0 gives false.
		long now = System.currentTimeMillis() / 1000;
		return  result.expireTime != 0 && (result.expireTime - now) > 0;
	}
}
