package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class BankListResult {
    /**提现的最小金额 如果为 -1  则 是 全部提现*/
    public String min  ;

    //最高提现额度
    public String max;

    //每月限额
    public String monthTotal;

    /** 拼好货帐号可提现金额**/
    public String availableVirtual;

    /**
     * Cards available for withdrawal; min, max and monthTotal are strings and need parsing before
     * any comparison.
     */
    public ArrayList<Bank> cardList;
}
