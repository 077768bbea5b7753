/*
 * Session-bound parameters that remove cart entries by size ids within one warehouse.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class DeleteCartParam extends SessionParam{
	/**
	 * 商家 库存hub
	 */
	public String warehouse;
	/**
     * 尺码id
     */
    public String sizeIds;
}
