/*
 * Masked personal details for display, plus the exchange id that a signing request also carries.
 */
package com.jalsalia.hhcws.usercenter.model;

public class GongmallSignInfo {
	public String idNameMask;
	public String idNumberMask;
	public String bankcardNoMask;
	public String phoneMask;
	public String exchangeId;
}
