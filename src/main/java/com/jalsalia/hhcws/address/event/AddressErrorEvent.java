/*
 * AddAddressActivity shows errorMsg as a toast and stays open for another try.
 */
package com.jalsalia.hhcws.address.event;

import com.synerel.sdk.eventbus.Event;

public class AddressErrorEvent extends Event {
    /**
     * 服务端返回的错误信息
     */
    public String errorMsg;
}
