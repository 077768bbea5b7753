/*
 * Payload-free Event subclass; receivers act on its type alone.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

public class HomeOverallRefreshEvent extends Event {
    public HomeOverallRefreshEvent() {
    }
}
