/*
 * Holds checkout amounts as strings in nested AmountTotalInfo objects and derives two values from
 * them. An AmountTotalInfo can hold child entries in amountList, each with a supplierId. The
 * instance getSuppliers hands those children to the static CheckoutInfo.getSuppliers.
 * hasActiveFavTotal parses activeFavTotal to decide whether a direct discount applies.
 */
package com.jalsalia.hhcws.checkout.model;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;

import java.util.List;

public class CheckoutInfo {

    public AmountTotalInfo amount;

    public AmountTotalInfo getAmount() {
        return amount;
    }

    public void setAmount(AmountTotalInfo amount) {
        this.amount = amount;
    }

    /**
     * Returns whatever Utils.appendExtraCommaInListItem builds from data, with supplierId read
     * from each item through the getter. The instance getSuppliers checks for a null list before
     * calling this.
     */
    public static String getSuppliers(List<AmountTotalInfo> data) {
        return Utils.appendExtraCommaInListItem(data, new Utils.IListItemPropertyGetter<AmountTotalInfo>() {
            @Override
            public String getInterestProperty(AmountTotalInfo amountTotalInfo) {
                return amountTotalInfo.supplierId;
            }
        });
    }

    public static class AmountTotalInfo {

        public String orderTotal; //订单标识,保证不变.订单内商品总价格
        public String couponTotal; //优惠券
        public String paymentFav; //直降活动
        public String goodsTotal; //订单内商品总价格
        public String surplus; //使用余额
        public String shippingFee; //运费
        public String payTotal; //支付金额
        public String realPayTotal; //实付金额,保证订单金额不变
        public String activeCouponTotal; //品类活动优惠劵/满减
        //直降(单品立减)
        public String activeFavTotal;
        public String exFavMoney; //平台优惠券
        public String virtualMoney;//可用虚拟货币
        public int virtualMoneyToPoints;//虚拟货币转积分
        public String virtualTotalMoney;//可用虚拟货币抵金额
        public String virtualTotalMoneyToPoints;//可用虚拟货币抵积分
        public String supplierName; // 供应商名称
        public String supplierId; // 供应商ID
        public boolean canInvoice; // 是否需要开发票
        public String savingGoodsTotal; // 节省
        public String codeBonusTotal; // 商品活动优惠金额及产品券优惠总额
        public String amountPre; // 预售相关
        public List<AmountTotalInfo> amountList;

        public boolean hasHaitaoGoods;

        /**
         * Amounts are strings, so the value is parsed with 0.0 as the fallback. For example,
         * "12.50" gives 12.5 and returns true, while "0" or "0.00" returns false.
         */
        public boolean hasActiveFavTotal() {
            return NumberUtils.getDouble(activeFavTotal, 0.0) > 0;
        }

        /**
         * A null amountList yields an empty string without reaching the helper.
         */
        public String getSuppliers() {
            return amountList == null ? "" : CheckoutInfo.getSuppliers(amountList);
        }
    }
}
