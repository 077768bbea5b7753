/*
 * Request for a third-party payment URL. It uses the same fixed defaults as ThirdPayTypeParam,
 * plus the chosen pay_type and pay_id and a reserved string.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.common.api.ApiConfig;
import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.checkout.service.PayTypeConsants;

public class ThirdPayUrlParam extends NewApiParam{

    public String client_type = "android";
    public String operate = "hhc_fxb_app";
    public String system_type = PayTypeConsants.SYSTEM_TYPE;
    public String order_sn;
    /**
     * order_type:订单类型, 0表示正常订单,非0表示多单, 但传多单时必须传多个order_sn,多个以","分割
     */
    public String order_type = "0";
    public String warehouse = BaseConfig.WAREHOUSE;
    public String pay_type;
    public String pay_id;
    public String vip_order_type;
    /**
     * Built at construction by concatenation. For example, with WX_APP_ID "abc" it becomes
     * "{wxAppId=abc|wpcShopkeeper=1}".
     */
    public String reserved = "{wxAppId=" + ApiConfig.WX_APP_ID + "|wpcShopkeeper=1}";
    /**
     * android
     */
    public String sub_client_type;
}
