/*
 * Request for third-party payment types with fixed defaults. It leaves order_sn, vip_order_type
 * and sub_client_type for callers to set.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;

/**
 * param for getting the third-party payment types
 */
public class ThirdPayTypeParam extends NewApiParam {

    public String client_type = "android";
    public String operate = "hhc_fxb_app";
    /**
     * system_type and warehouse are copied from PayTypeConsants and BaseConfig when the object is
     * built.
     */
    public String system_type = PayTypeConsants.SYSTEM_TYPE;
    public String order_sn;
    /**
     * 是否已在交易首页切换税没切换
     */
    public String vip_order_type;
    /**
     * android
     */
    public String sub_client_type;
    public String warehouse = BaseConfig.WAREHOUSE;
    /**
     * "0" marks a normal single order, per ThirdPayUrlParam's order_type rule.
     */
    public String order_type = "0";
}
