/*
 * Parameters for requesting the large images of a goods item from a given warehouse.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.synerel.sdk.api.BaseParam;

public class GoodBigImageParam extends BaseParam {

    /**
     * 商家 库存hub
     */
    public String warehouse;

    /**
     * 商品Id
     */
    public String goodId;
}
