/*
 * Callback a view implements to receive a list of contract models to display.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GongmallContractModel;

import java.util.List;

public interface IGongmallAgreementView {

	void refreshView(List<GongmallContractModel> contracts);
	
}
