/*
 * Carries one chosen address as a public, mutable field that is null until assigned.
 */
package com.jalsalia.hhcws.address.event;

import com.jalsalia.hhcws.address.model.AddressInfo;
import com.synerel.sdk.eventbus.Event;

public class AddressSelectedEvent extends Event {
    /**
     * 选中的地址
     */
    public AddressInfo addressInfo;
}
