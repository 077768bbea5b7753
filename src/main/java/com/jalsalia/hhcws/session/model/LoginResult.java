/*
 * Payload parsed from login and phone-binding responses: tokens, sign, invitation flag and user
 * info.
 */
package com.jalsalia.hhcws.session.model;

public class LoginResult {
	public String userToken;
	public String tokenSecret;
	public String sign;
	public boolean inputInvitationCodeFlag;
	public UserInfo userInfo;

}
