/*
 * Parameters for WXLoginService.wxLoginV2: a code plus a source type that defaults to "1".
 */
package com.jalsalia.hhcws.session.model;

import com.synerel.sdk.api.BaseParam;

/**
 * 微信登录v2
 */
public class WXLoginV2Param extends BaseParam {

	public String code;
	public String sourceType = "1"; //来源标识
}
