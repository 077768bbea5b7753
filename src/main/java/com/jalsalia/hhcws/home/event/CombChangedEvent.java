/*
 * Event subclass storing a change code in its inherited code field. Each constant is a distinct
 * power of two, so codes can be combined bitwise.
 */
package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

public class CombChangedEvent extends Event {

    public static final int EVENT_CODE_CATEGORY_SAVED_CHANGED = 1;

    public static final int EVENT_CODE_CATEGORY_RESET = 2;

    public static final int EVENT_CODE_BRAND_SAVED_CHANGED = 4;

    public static final int EVENT_CODE_BRAND_RESET = 8;


    public CombChangedEvent() {
    }

    public CombChangedEvent(int changeCode) {
        this.code = changeCode;
    }
}
