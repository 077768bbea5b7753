/*
 * Callback that hands the implementing view a list of bank info entries.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GongmallBankInfo;

import java.util.List;

public interface IGongmallBankSupportView {

	
	void onGetBankList(List<GongmallBankInfo> bankList);
	
}
