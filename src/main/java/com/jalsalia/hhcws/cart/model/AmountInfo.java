/*
 * Serializable holder of cart amounts, all kept as strings, plus a flag telling whether a password
 * is needed.
 */
package com.jalsalia.hhcws.cart.model;

import android.text.TextUtils;

import java.io.Serializable;

public class AmountInfo implements Serializable {

    /**
     * 1,使用,0:不使用
     */
    public String needPassword;

    /**
     * True only for the exact string "1"; null, empty, "0" or any other value gives false.
     */
    public boolean needPsw() {
        return !TextUtils.isEmpty(needPassword) && "1".equals(needPassword);
    }

    public String realPayTotal; // 实付总额
    public String payTotal; // 支付总额
    public String goodsTotalPrice; // 商品总额
    public String freightFee; // 运费
    public String needBuyMorFee;
    public String activeFavTotal;
    public String marketTotal; // 省/已省额
    public String pmsCouponTotal; // 优惠券总计
    public String activePrice; // 活动省/已省额
    public String virtualMoney; // 购物车保证金金额
    public String orderFavTotal; // 会员特赦优惠
    public String rewardMoneyTotal;//累计返利
    public String activeMessage; //凑单提示
}
