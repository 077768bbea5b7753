/*
 * Plain holder for a token response with access, refresh and expiry fields plus a save time.
 */
package com.jalsalia.hhcws.session.model;

public class WXGetTokenEntity {
	public String scope;
	public String access_token;
	public long expires_in;
	public String refresh_token;
	public String openid;
	public long save_time;
}
