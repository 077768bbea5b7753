/*
 * Return address with name, phone and address text that can be turned into an AddressInfo.
 */
package com.jalsalia.hhcws.returnorder.model;

import com.jalsalia.hhcws.address.model.AddressInfo;

/**
 * 退货地址
 */
public class ReturnAddress {
    public String name;
    public String phone;
    public String address;

    /**
     * Builds a new AddressInfo, mapping name to consignee and phone to mobile; only these three
     * fields are set here.
     */
    public AddressInfo transfer(){
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.consignee = name;
        addressInfo.address = address;
        addressInfo.mobile = phone;
        return addressInfo;
    }
}
