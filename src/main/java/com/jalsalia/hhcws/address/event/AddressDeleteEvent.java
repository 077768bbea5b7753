/*
 * Carries only the removed address's id; AddAddressActivity finishes on any such event.
 */
package com.jalsalia.hhcws.address.event;

import com.synerel.sdk.eventbus.Event;

public class AddressDeleteEvent extends Event {
    /**
     * 被删除地址的 id
     */
    public String addressId;
}
