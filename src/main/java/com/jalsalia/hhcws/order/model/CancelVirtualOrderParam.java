/*
 * Request holding the order number that the list adapter sends to
 * VirtualOrderService.cancelVirtualOrder.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class CancelVirtualOrderParam extends NewApiParam {
    public String orderSn;
}
