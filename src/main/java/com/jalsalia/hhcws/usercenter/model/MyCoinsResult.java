/*
 * Coin screen response: balances and minimums as strings, ledger rows, a flag for whether
 * withdrawal is allowed, a review switch, error text and an integer route.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class MyCoinsResult {
    /** 可提现金额 */
    public String	availableVirtual;
    /** 可提现金额*/
    public String	appAvailableVirtual;
    /** 提现的最小*/
    public String	min;
    /** 提现的最小*/
    public String	miniAvailableVirtual;
    /**详情列表*/
    public ArrayList<MyCoinModel> detailList;
    /**是否可以提现	*/
    public boolean  cashWithdrawal;
    /**提现审核开关*/
    public int cashWithdrawalCheckStatus;
    /**提现审核信息*/
    public String withdrawErrorMsg;

    /*提现路由（原得客提现放开）	*/
    public int cashWithdrawalRoute;



}
