/*
 * Request fields for submitting a return's carrier and transport number; LogisticsPresenter
 * forwards the object unchanged to LogisticsService.
 */
package com.jalsalia.hhcws.returnorder.model.params;

import com.synerel.sdk.api.NewApiParam;

public class CarriersSubmitParam extends NewApiParam {
    public String carriersCode;
    /**
     * 备注
     */
    public String remark;
    /**
     * returnId
     */
    public String returnId;
    /**
     * 运单号
     */
    public String transportNo;
}
