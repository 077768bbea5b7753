/*
 * Event subclass with no fields; its type is the whole message.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

public class HotSellRefreshEvent extends Event {
    public HotSellRefreshEvent() {
    }
}
