/*
 * Parameters for LoginService.getLoginSms, sent by both the login and bind-phone presenters.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.BaseParam;

public class GetSmsParam extends BaseParam {
	public String pid;
	public String captchaCode;
	public String mobileCipher;
	public String sessionId;
}
