/*
 * Parameters for LoginService.login: the mobile cipher, SMS code and pid.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.BaseParam;

public class LoginParam extends BaseParam {
	public String mobileCipher;
	public String smsCode;
	public String pid;
}
