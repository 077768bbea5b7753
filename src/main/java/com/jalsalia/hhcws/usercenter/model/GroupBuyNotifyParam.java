/*
 * Session-scoped request parameter carrying the notification acceptance setting as an int.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class GroupBuyNotifyParam extends SessionParam {
	public int isAcceptNotify;
}
