/*
 * Data holder for one activity; CartInfo.CartStoreInfo groups goods under it by matching activeNo.
 */
package com.jalsalia.hhcws.cart.model;

public class ActiveInfo {

	/** 2:满立减活动 */
	public int activeType;
	public String activeNo;
	/** 0未开始 1进行中 2已结束 */
	public int activeStatus;

	public String activeName;

	public String activeShortDesc;

	public boolean isTheFirstLine;

}
