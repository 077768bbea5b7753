/*
 * Order-count request on NewApiParam; statusList defaults to "0" unless set.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class NewOrderCountParam extends NewApiParam {
    public String statusList = "0";
    public String orderType;
}
