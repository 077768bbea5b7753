/*
 * Order-creation response: top-level identifiers, a third-party-pay flag and per-order
 * CreateOrderInfo entries.
 */
package com.jalsalia.hhcws.checkout.model;

import java.util.List;

public class OrderResponse {

    public String orderId;
    public String orderSn;
    public boolean isThirdPay;
    public List<CreateOrderInfo> orders;
    public int isNewPersonGift;
}
