/*
 * Session-scoped request parameter carrying the auto-sale setting as an int.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class AutoSaleParam extends SessionParam {
	public int isAutoSale;
}
