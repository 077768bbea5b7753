/*
 * Event parameter that carries a brand name along with the shared CpEventParam fields.
 */
package com.jalsalia.hhcws.statisticsv2.activeparam;

public class ActiveGoodsDetailBrandParam extends CpEventParam {
	public String brandName;

	public ActiveGoodsDetailBrandParam(String brandName) {
		this.brandName = brandName;
	}
}
