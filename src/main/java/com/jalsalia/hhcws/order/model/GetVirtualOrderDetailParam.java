/*
 * Request carrying only the order number of one virtual order.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class GetVirtualOrderDetailParam extends NewApiParam {
    public String orderSn;
}
