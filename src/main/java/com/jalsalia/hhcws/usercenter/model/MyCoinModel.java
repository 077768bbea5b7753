/*
 * One coin ledger row with string amounts and tax parts, plus two helpers that read the order and
 * direction fields.
 */
package com.jalsalia.hhcws.usercenter.model;

import android.text.TextUtils;

public class MyCoinModel {


    /**	（"1" 代表收入，否则代表支出）	*/
    public String	positive;
    /**	金额	*/
    public String	virtualMoney;

    /**	操作备注详情	*/
    public String note;

    /**	时间	*/
    public String createTime;

    /**订单号*/
    public String orderSn;
    /**提现状态 2提现失败 3提现成功*/
    public int withdrawStatus;
    /**工会*/
    public String totalTax;
    /**增值*/
    public String addedTax;
    /**增业*/
    public String additionalTax;
    /**个税*/
    public String personalTax;

    /*金梭子--原先的/V积分-原先的*/
    public String title;

    /*渠道：1=拼好货，2=得客*/
    public int withdrawChannelId;

    /*银行到账金额*/
    public String bankMoney;
    /**	动帐理由	*/
    public String source;

    /**
     * True only for a non-empty order number other than "0"; null, "" and "0" all mean the row has
     * no order.
     */
    public boolean  isOrderItem() {
        return (!TextUtils.isEmpty(orderSn)) && !"0".equals(orderSn);
    }

    /**
     * Only the exact string "1" counts as income; null or any other value is treated as expense.
     */
    public boolean isPositive() {
        return "1".equals(positive);
    }

}
