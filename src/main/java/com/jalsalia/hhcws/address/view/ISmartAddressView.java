package com.jalsalia.hhcws.address.view;

import com.jalsalia.hhcws.address.model.SmartAddressBean;

public interface ISmartAddressView {

	void updateSmartAddressInfo(String addressValue, String addressId, SmartAddressBean result);

	void getSmartAddressError();

	void getSmartAddressFail(String message, String addressId);

}
