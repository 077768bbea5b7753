/*
 * Callback for a view that redraws from one page of address results.
 */
package com.jalsalia.hhcws.address.view;

import com.jalsalia.hhcws.address.model.AddressListResult;

public interface IAddressListView {

	void refresh(AddressListResult result);

}
