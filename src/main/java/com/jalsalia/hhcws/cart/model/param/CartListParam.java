/*
 * Request parameters for fetching the cart list, with coupon and size selections.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 购物车列表请求参数
 */
public class CartListParam extends NewApiParam {
	
	public String couponSn;
    public String sizeIds;
    public boolean isAutoCoupon;
}
