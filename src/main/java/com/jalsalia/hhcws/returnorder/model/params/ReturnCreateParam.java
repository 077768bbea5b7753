/*
 * Fields for creating a return. ReturnPresenter.submitReturnOrder sends them, and the new returnId
 * comes back from the result.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class ReturnCreateParam extends NewApiParam {
    public String orderSn;
    public String addressId;
    public String returnsVisitHour;
    public String returnsVisitTime;
    public int goodsBackWay;
    public String sizeInfo;
}
