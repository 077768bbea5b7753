/*
 * Query fields for ReturnPresenter.getVisitTime, which returns a list of ReturnVisitTime entries
 * for the given order and address.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class ReturnGetVisitTimeParam extends NewApiParam {

    /**
     * 订单编号
     */
    public String orderSn;

    /**
     * 地址ID
     */
    public String addressId;

    public String returnId;
}
