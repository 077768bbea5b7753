/*
 * Response wrapper whose only field is the list of supported bank entries.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.List;

public class GongmallBankListResult {
	public List<GongmallBankInfo> bankList;
}
