/*
 * Event subclass carrying one flag, isOnSale, which its only constructor requires.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

public class TriggerHomeRefreshEvent extends Event {
    public TriggerHomeRefreshEvent(boolean isOnSaleMode) {
        isOnSale = isOnSaleMode;
    }

    public boolean isOnSale;
}
