/*
 * Callback for a signing screen: it first receives masked sign info to show, then the submit
 * outcome as a result model or as an error code and message.
 */
package com.jalsalia.hhcws.usercenter.interfaces;

import com.jalsalia.hhcws.usercenter.model.GongmallSignContractResult;
import com.jalsalia.hhcws.usercenter.model.GongmallSignInfo;

public interface IGongmallSignView {

	void refreshView(GongmallSignInfo info);
	
	void onSubmitSuccess(GongmallSignContractResult model);
	
	void onSubmitError(String code, String message);
	
}
