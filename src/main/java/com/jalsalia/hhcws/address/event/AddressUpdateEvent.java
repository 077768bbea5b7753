/*
 * Carries the saved address; AddAddressActivity finishes on any such event.
 */
package com.jalsalia.hhcws.address.event;

import com.jalsalia.hhcws.address.model.AddressInfo;
import com.synerel.sdk.eventbus.Event;

public class AddressUpdateEvent extends Event {
    /**
     * 修改后的地址
     */
    public AddressInfo addressInfo;
}
