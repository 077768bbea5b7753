/*
 * Serializable snapshot of the user's level, balances, sales and rebate figures, with amounts kept
 * as display strings and one helper that compares rebate percentages.
 */
package com.jalsalia.hhcws.usercenter.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PersonalModel implements Serializable {
    public int vipLevel; // 档案会员等级;0普通 2银v 4金v 5钻v 6黑v
    public String availableVirtualMoney; // 可提现余额
    public String differMoney; // 升级余额
    public String tipsMessage; // 升级提示信息;小于30可提现 大于30不可提现且显示“再拉进xx人即可提现”
    public String profitToday; // 今日收益
    public String totalSaleToday; // 今日销售
    public String totalSaleMonth; // 本月销售
    public String totalNeedRebate; // 累计返利
    public String currentRebatePercent; // 分红比例
    public String nextRebatePercent; // 下级分红比例
    public long registerDate; // 注册时间（秒）
    public boolean existSales; // 档案销售比例，true：档案有销售，false：档案无销售（岁数读）
    public int orderQtyToday; // 订单数
    public FissionActModel fissionActInfo;

    /**
     * True only when nextRebatePercent is non-null, non-empty and not "0", and
     * currentRebatePercent is non-empty and textually equal to it; e.g. "15" and "15" give true,
     * current "15" with next "20" gives false, next "0" gives false. The comparison is by string,
     * so "15" and "15.0" differ.
     */
    public boolean isTopSaleLevel() {
        if (!TextUtils.isEmpty(nextRebatePercent) &&
                !nextRebatePercent.equals("0")) {
            if (!TextUtils.isEmpty(currentRebatePercent) &&
                    nextRebatePercent.equals(currentRebatePercent)) {
                return true;
            }
        }
        return false;
    }
}
