/*
 * Session-bound parameters that attach a remark text to one size of a goods item in the cart.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class AddCartRemarkParam extends SessionParam {

    /**
     * 商品id
     */
    public String goodsId;
    /**
     * 尺码ID
     */
    public String sizeId;
    /**
     * 标记信息
     */
    public String remark;
}
