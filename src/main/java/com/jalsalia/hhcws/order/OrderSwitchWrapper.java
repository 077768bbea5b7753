/*
 * Serializable pair of flags for hiding profit and price; clone builds a new instance with both
 * flags copied, without calling super.clone.
 */
package com.jalsalia.hhcws.order;

import java.io.Serializable;

public class OrderSwitchWrapper implements Serializable {
    public boolean mHideProfit;
    public boolean mHidePrice;

    @Override
    public OrderSwitchWrapper clone() {
        OrderSwitchWrapper orderSwitchWrapper = new OrderSwitchWrapper();
        orderSwitchWrapper.mHideProfit = mHideProfit;
        orderSwitchWrapper.mHidePrice = mHidePrice;
        return orderSwitchWrapper;
    }
}
