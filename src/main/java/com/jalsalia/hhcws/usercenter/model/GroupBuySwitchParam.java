/*
 * Session-scoped request parameter carrying the group auto-sale setting as an int.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class GroupBuySwitchParam extends SessionParam {
	public int isGroupAutoSale;
}
