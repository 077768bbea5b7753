package com.jalsalia.hhcws.usercenter.model;

/**
 * Switches are ints, not booleans; the visitor and top-zone flags use 0 for off and 1 for on.
 */
public class AppCommonSwiitchResult {
	public int isAutoSale;
	public int isGroupAutoSale;
	public int isAcceptNotify;
	public int isAcceptSmsNotify;
	public int isShowVisitor;// 0不弹 1弹
	public int isShowTopZone; // 0不弹 1弹
	public int isShowVisitorDetail;//0不展示 1展示
}
