package com.jalsalia.hhcws.usercenter.model;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; the inner classes are non-static, so they
 * serialize together with this outer object.
 */
public class PerSonalSummaryModel implements Serializable {
    public String userNumber; //档案编号
    public String availableVirtualMoney; //可提现余额
    public String differMoney; //升级余额
    public String totalProfit; //累计收益
    public String profitPercent; //分红比例
    public int vipLevel; // 0普通 2银v 4金v 5 钻v 6黑v
    public int teamMembers; //团队成员数
    public String userLevelInfo; //晋级条件文案
    public long vipLevelCalTime; //时间
    public boolean hasOXOUploadNoTip; //是否已申请线下店铺收款码，true：已申请，false：未申请
    public SumAmountVo sumAmountVo;
    public AppSwitch appSwitch;  //设置入口开关
    public int availableCouponNum; //优惠券数量
    public StoreInfo storeInfo;
    public TutorInfo tutorInfo; //是否黑V

    /**
     * Today's, this month's and last month's income, sales and discount figures, all as strings.
     */
    public class SumAmountVo implements Serializable { // 档案收益信息
        public String profitToday; //今日收益
        public String saleToday; //今日销售
        public String profitLastMonth; //月收益
        public String saleLastMonth; //月销售
        public String profitThisMonth; //本月收益
        public String saleThisMonth; //本月销售

        public String proxyPriceToday; //今日累计优惠
        public String proxyPriceThisMonth; //本月累计优惠
        public String proxyPriceLastMonth; //月累计优惠
    }

    public class AppSwitch implements Serializable { // 设置入口开关
        public boolean displayHistory; //记录历史
        public boolean invitationSwitch; //邀请二维码开关
        public boolean isNewActPeople;// 新人诱饵活动免费集赞参与与否
        public boolean fissionActSwitch;// 裂变渠道增值工具活动开关
    }

    public class StoreInfo implements Serializable {
        public boolean showStoreEntrance; // 店铺入口是否显示
        public boolean openedStore; // false(开启)
    }

    public class TutorInfo implements Serializable {
        public boolean tutor; // 是否有黑V,true表示有黑V,展示我方查看;false表示没有,展示邀请「好友查看」
        public boolean signAgreement; //是否为第一次打开,true表示是,false表示不是
    }

}
