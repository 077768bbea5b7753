/*
 * Request parameters for adding one goods item to the cart, with its warehouse, optional
 * comma-joined coupon numbers and per-size quantities as JSON.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 购物车添加参数
 */
public class AddCartParam extends NewApiParam {
	
	/**
     * 商品id
     */
    public String goodsId;
    
    /**
     * 商家 库存hub
     */
    public String warehouse;
    
    /**
     * 优惠券编号，以逗号分隔
     */
    public String couponNos;
    
    /**
     * 尺码（size)，json格式的key=尺码id，value=数量
     */
    public String sizeInfo;
    
    public String sizeIds;
}
