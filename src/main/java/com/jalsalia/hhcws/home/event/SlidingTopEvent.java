/*
 * Event subclass with no fields and only a no-argument constructor.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

public class SlidingTopEvent extends Event {

    public SlidingTopEvent() {
    }
}
