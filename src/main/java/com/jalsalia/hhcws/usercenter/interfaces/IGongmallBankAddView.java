/*
 * Callback for adding a bank card, reporting either success or failure with a code and a message.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

public interface IGongmallBankAddView {

	
	void onAddSuccess();
	
	void onError(String code, String message);
	
}
