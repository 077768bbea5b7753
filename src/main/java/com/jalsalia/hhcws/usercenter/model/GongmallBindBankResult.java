package com.jalsalia.hhcws.usercenter.model;

import java.util.List;

/**
 * Amounts are strings; a min of "-1" means the whole balance is withdrawn.
 */
public class GongmallBindBankResult {

    //提现的最小金额 如果为 -1  则 是 全部提现
    public String min  ;

    //最高提现额度
    public String max;

    //每月限额
    public String monthTotal;

    //已绑定的银行卡
    public List<GongmallBindBankInfo> bankList;


    /**
     * Read-only, since the field is private and has no setter.
     */
    public String getAppAvailableVirtual() {
        return appAvailableVirtual;
    }

    /**公码帐号可提现金额**/
    private String appAvailableVirtual;
}
