/*
 * One supported bank entry with its code, display name and logo reference.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GongmallBankInfo {
	public String bankCode;
	public String bankName;
	public String bankLogo;
}
