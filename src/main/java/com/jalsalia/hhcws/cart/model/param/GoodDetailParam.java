/*
 * Parameters that identify a goods item and its brand for a detail request.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.synerel.sdk.api.BaseParam;

public class GoodDetailParam extends BaseParam {

    /**
     * 品牌id
     */
    public String brandId;
    /**
     * 商品id
     */
    public String goodsId;
}
