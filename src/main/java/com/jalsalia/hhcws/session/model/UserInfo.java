/*
 * User profile nested in LoginResult and WXLoginResult: identifiers, display data and two level
 * values.
 */
package com.jalsalia.hhcws.session.model;

public class UserInfo {
	public String userId;
	public String name;
	public String avatar;
	public int vipLevel;
	public int level;
	public String openId;
}
