/*
 * Order-creation request for sizeIds, with coupon, payer and payment choice. clientName defaults
 * to "android" and source to ApiConfig's app name.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.api.NewApiParam;

public class CreateOrderParam extends NewApiParam {

    /**
     * 设备类型（android,h5,pc,ios,wap）定值：android
     */
    public String clientName = "android";
    public String warehouse;
    /**
     * Takes the place of the single sizeId used by BuyNowCreateOrderParam.
     */
    public String sizeIds;

    public String addressId;
    public String password;
    public String payType;
    public String payId;
    public String vmoney;
    public String couponSn;
    public String payerNo;
    public String unionMark;

    /**
     * 下单来源（hhc, hhc_cb, ewp, ewp_bi）
     */
    public String source = ApiConfig.getInstance().getAppName();
}
