/*
 * Request parameter that picks one customer order by its order number.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class MiniCustomerOrderDetailParam extends NewApiParam {
    public String orderSn;//订单号
}
