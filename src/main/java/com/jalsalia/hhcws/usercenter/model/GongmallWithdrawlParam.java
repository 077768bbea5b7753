/*
 * Withdrawal request with the amount as a string and the id of the target bank card.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GongmallWithdrawlParam extends NewApiParam {

	public String amount;
	public String bankCardId;
}
