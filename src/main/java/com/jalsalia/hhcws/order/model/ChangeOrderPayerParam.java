/*
 * Request that pairs an order number with a payer number.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.api.NewApiParam;

public class ChangeOrderPayerParam extends NewApiParam {
    public String payerNo;
    public String orderSn;/*订单号*/
}
