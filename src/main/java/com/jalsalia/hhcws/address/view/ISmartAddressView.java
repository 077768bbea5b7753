/*
 * Callbacks for a smart-address lookup: a result with code and message, an error, or a failure.
 */
package com.jalsalia.hhcws.address.view;

import com.jalsalia.hhcws.address.model.SmartAddressBean;

public interface ISmartAddressView {

	void updateSmartAddressInfo(String code, String msg, SmartAddressBean result);

	void getSmartAddressError();

	void getSmartAddressFail(String code, String msg);

}
