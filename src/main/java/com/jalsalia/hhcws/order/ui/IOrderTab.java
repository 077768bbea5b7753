package com.jalsalia.hhcws.order.ui;

/**
 * Order tab reacting to price and profit display toggles, with a key.
 */
public interface IOrderTab {
    void onPriceSwitch(boolean isShow);

    void onProfitSwitch(boolean isShow);

    String getTabKey();
}
