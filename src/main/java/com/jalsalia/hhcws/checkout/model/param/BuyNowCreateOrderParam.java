/*
 * Buy-now order request: size, warehouse, address, password, payment choice, vmoney and payer.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.api.NewApiParam;

public class BuyNowCreateOrderParam extends NewApiParam {

    public String warehouse;
    public String sizeId;
    public String addressId;
    public String password;
    public String payType;
    public String payId;
    public String vmoney;

    public String payerNo;
    public String unionMark;

    /**
     * Filled from ApiConfig's app name when the object is constructed.
     */
    public String source = ApiConfig.getInstance().getAppName(); //下单来源（hhc, hhc_cb, ewp, ewp_bi）
}
