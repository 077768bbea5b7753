/*
 * Session-bound parameters that set the quantity of one size in the cart for a warehouse.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class UpdateCartParam extends SessionParam {
	
	/**
	 * 商家 库存hub
	 */
	public String warehouse;
    /**
     * 尺码id
     */
    public long sizeId;
    /**
     * 尺码的数量
     */
    public int sizeNum;
}
