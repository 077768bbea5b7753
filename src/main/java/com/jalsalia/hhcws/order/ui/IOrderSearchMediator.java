package com.jalsalia.hhcws.order.ui;

/**
 * Hands an order number to whatever performs the order search.
 */
public interface IOrderSearchMediator {
    void processSearch(String orderSn);
}
