package com.jalsalia.hhcws.checkout.model.param;

import com.jalsalia.hhcws.base.param.SessionParam;

public class CheckoutInfoParam extends SessionParam {

    public String warehouse; //送货仓库
    public String favourableId; //活动ID
    /**
     * Sent as a string flag, "0" or "1".
     */
    public String couponType; //是否使用优惠券 0 不使用 1使用
    public String brandCoupon; //品牌/品类券 , 分隔
    /**
     * Source codes: 0 for haitao, 18 for cross-border.
     */
    public String source;//来源标记 （海淘0 ，跨境编号18，eh_cross直邮）
}
