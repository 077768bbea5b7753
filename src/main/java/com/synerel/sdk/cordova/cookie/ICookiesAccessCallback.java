/*
 * Receives either the found cookie result or a failure notice from a lookup.
 */
package com.synerel.sdk.cordova.cookie;

import com.synerel.sdk.cordova.net.SessionResult;

public interface ICookiesAccessCallback {

	public void access(SessionResult result);
	
	public void fail();
}
