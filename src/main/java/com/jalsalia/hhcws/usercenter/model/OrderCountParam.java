/*
 * Order-count request on SessionParam; statusList defaults to "0" unless set.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.base.param.SessionParam;

public class OrderCountParam extends SessionParam {
    public String statusList = "0";
    public String orderType;
}
