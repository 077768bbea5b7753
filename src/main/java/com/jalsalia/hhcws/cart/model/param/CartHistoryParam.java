/*
 * Paged request for cart history in one warehouse; by default it asks for page 1 with 40 items per
 * page.
 */
package com.jalsalia.hhcws.cart.model.param;

import com.synerel.sdk.api.NewApiParam;

public class CartHistoryParam extends NewApiParam {

    /**
     * 每次请求数量
     */
    public int pageSize = 40;
    /**
     * 请求页数
     */
    public int pageNum = 1;

    /**
     * 商家 库存hub
     */
    public String warehouse;

}
