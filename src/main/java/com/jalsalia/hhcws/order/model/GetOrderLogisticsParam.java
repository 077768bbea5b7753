/*
 * Request carrying only the order number for a logistics lookup.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class GetOrderLogisticsParam extends NewApiParam {
    public String orderSn;
}
