/*
 * Login parameters with a fixed default type and source; callers fill the third-party user id and
 * token.
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.BaseParam;

public class WXLoginParam extends BaseParam {
	public String loginType = "WEIXIN";
	public String source = "fenxiao_android";
	public String thirdUserId;
	public String thirdAccessToken;
}
