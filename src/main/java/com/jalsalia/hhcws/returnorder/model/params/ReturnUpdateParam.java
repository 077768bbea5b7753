/*
 * Fields for editing an existing return, naming both the order and the returnId. A successful
 * update sends no data back.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class ReturnUpdateParam extends NewApiParam {
    public String orderSn;
    public String returnId;
    public String addressId;
    public String returnsVisitHour;
    public String returnsVisitTime;
    public int goodsBackWay;
}
