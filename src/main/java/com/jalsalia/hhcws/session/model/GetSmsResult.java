/*
 * Serializable payload parsed from the SMS-code response, including captcha fields and a
 * millisecond value.
 */
package com.jalsalia.hhcws.session.model;

import java.io.Serializable;

public class GetSmsResult implements Serializable {
	public String pid;
	public String smsCode;
	public String captchaCode;
	public String captchaPic;
	public String sessionId;
	public long uptimeMillis;
}
