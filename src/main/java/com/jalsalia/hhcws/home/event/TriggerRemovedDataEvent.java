/*
 * Event-bus event that carries one flag; HotSellFragment reacts to it by filtering timed-out list
 * data.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 触发移除过期数据
 */
public class TriggerRemovedDataEvent extends Event {

    public boolean isOnSale;

    public TriggerRemovedDataEvent(boolean isOnSale) {
        this.isOnSale = isOnSale;
    }
}
