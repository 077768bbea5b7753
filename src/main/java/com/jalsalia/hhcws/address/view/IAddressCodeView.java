/*
 * Callback for a view that receives area data from an analyzed address.
 */
package com.jalsalia.hhcws.address.view;

import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;

public interface IAddressCodeView {

	void updateAreaInfo(AnalyzeAddressResult result);

}
