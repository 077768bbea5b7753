/*
 * Serializable brand feed entry that bundles brand details, a single ad, banner ads, coupons and
 * the item type. PriceSummaryModel answers display questions from its string price bounds. It
 * reports whether the price or after-coupon price forms a range, leaving the comparison to
 * AppUtils.hasMultiPrice, and whether both coupon prices are present.
 */
package com.jalsalia.hhcws.home.model;

import android.text.TextUtils;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandItem implements Serializable {
    public int type;

    public BrandInfo brandInfo;

    public AdvertModel adInfo;

    public List<AdvertModel> bannerAdList;

    public int canSeeGoods; //1有商品权限 0没有

    /**
     * Coupons use the productlist CouponInfo, not the nested type in HomePromptResult.
     */
    public ArrayList<CouponInfo> couponList;

    /**
     * 商品
     */
    public static class Goods extends BaseAdapterModel implements Serializable {
        public long gid;
        //吊牌价
        public String marketPrice;
        public String jalsaliaPrice;
        //大图和小图
        public String goodBigImage;
        public String goodSmallImage;
        public String goodName;
        public PriceSummaryModel priceSummary;
    }

    /**
     * 价格汇总
     */
    public static class PriceSummaryModel implements Serializable {
        public String minMarketPrice;
        public String maxMarketPrice;
        public String minJalsaliaPrice;
        public String maxJalsaliaPrice;
        public int status;
        public String maxCommission;
        public String minCommission;
        public String minCouponAfterPrice;
        public String maxCouponAfterPrice;
        public String minProxyPrice;
        public String maxProxyPrice;

        /**
         * True when the minimum and maximum Jalsalia prices differ, so a range marker is shown.
         */
        public boolean isShowQi(){
            return AppUtils.hasMultiPrice(minJalsaliaPrice, maxJalsaliaPrice);
        }

        /**
         * Same range check as isShowQi, applied to the after-coupon prices instead.
         */
        public boolean isShowCouponPriceQi(){
            return AppUtils.hasMultiPrice(minCouponAfterPrice, maxCouponAfterPrice);
        }

        public boolean hasCouponPirce(){
            // Needs both bounds to be non-empty; a null or empty string on either side gives
            // false.
            return !TextUtils.isEmpty(maxCouponAfterPrice) && !TextUtils.isEmpty(minCouponAfterPrice);
        }

    }
}
