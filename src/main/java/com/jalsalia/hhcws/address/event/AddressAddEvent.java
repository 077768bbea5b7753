/*
 * Carries the added address; while registered, AddAddressActivity finishes on any such event,
 * whatever its content.
 */
package com.jalsalia.hhcws.address.event;

import com.jalsalia.hhcws.address.model.AddressInfo;
import com.synerel.sdk.eventbus.Event;

public class AddressAddEvent extends Event {
    /**
     * 新增的地址
     */
    public AddressInfo addressInfo;
}
