/*
 * Parameters for WXLoginService phone binding: third-party ids, bind token, mobile number and SMS
 * code.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.BaseParam;

/**
 * 绑定手机号
 */
public class BindPhoneParam extends BaseParam {
	public String thirdPid;
	public String bindToken;
	public String mobile;
	public String smsCode;
	public String pid;
}
