package com.jalsalia.hhcws.usercenter.model;

/**
 * Amounts are display strings; cashWithdrawal and cashWithdrawalRoute decide whether and where the
 * withdraw entry appears.
 */
public class MyProfitTotalInfo {
    public String profitToday;  //今日预估
    public String profitLastMonth;  //月预估
    public String profitThisMonth;    //本月预估利润
    public String availableVirtual;    //可提现金额
    public String miniProfit ;   // 范围利润
    public String minCashWithdrawal ; // 库存商品:可提现余额低于没次返回  30;低于30提示语：至少满30元才能提现哦~
    public String totalProfit;
    public String totalProxyPrice;
    public boolean cashWithdrawal; //  提现等记录，可提现(true),不可提现(false)
    public String withdrawErrorMsg; // 文案: xx
    public int cashWithdrawalRoute;   //可提现入口:0 微信里可提现;1 app可提现 ;2 不可提现就隐藏入口
}
