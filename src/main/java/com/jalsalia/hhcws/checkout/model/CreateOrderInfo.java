/*
 * Holds the orderId and orderSn of one created order.
 */
package com.jalsalia.hhcws.checkout.model;

/**
 * 创建订单信息
 */
public class CreateOrderInfo {

    public String orderId;
    public String orderSn;
}
