/*
 * Payload parsed by WXLoginService.wxLoginV2: a hasBound flag, the binding fields BindPhoneParam
 * also carries, and LoginResult's token and user fields.
 */
package com.jalsalia.hhcws.session.model;

public class WXLoginResult {
	public boolean hasBound ;
	public String thirdPid ;
	public String bindToken ;
	public String sign;
	public String userToken;
	public String tokenSecret;
	public boolean inputInvitationCodeFlag;
	public UserInfo userInfo;
}
