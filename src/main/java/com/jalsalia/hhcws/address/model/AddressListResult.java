/*
 * One page of addresses; SearchAddressFragment reads only list and treats null as no results.
 */
package com.jalsalia.hhcws.address.model;

import java.util.List;

/**
 * 一页收货地址。
 */
public class AddressListResult {
    public int pageNum;
    public int pageTotal;
    public List<AddressInfo> list;
}
