/*
 * Event-bus event that passes an integer code, such as WAREHOUSE_CHANGED_CODE, and an optional
 * message to the Event base class.
 */
package com.jalsalia.hhcws.warehouse.event;

import com.synerel.sdk.eventbus.Event;

public class WarehouseEvent extends Event {

    public static final int WAREHOUSE_CHANGED_CODE = 1;
    public WarehouseEvent(int code) {
        super(code);
    }

    public WarehouseEvent(int code, String msg) {
        super(code, msg);
    }
}
