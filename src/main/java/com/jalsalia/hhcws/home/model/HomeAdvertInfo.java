/*
 * Home ad entry that pairs an AdvertModel with optional goods, brand and store lists; type tells
 * which kind of content it carries. The nested Good and Brand types belong to this class only.
 */
package com.jalsalia.hhcws.home.model;

import java.util.List;

/**
 * @ClassName: HomeAdvertInfo
 */
public class HomeAdvertInfo {
    public AdvertModel info;
    public int type; // 2-h5 or xhs, 3-brandStoreList
    public List<Good> goods;
    public List<Brand> brandList;

    /**
     * Store entries reuse MpStoreInfo, the same type BrandInfo uses.
     */
    public List<MpStoreInfo> mpStoreList;

    public static class Good {
        public String allowancePrice;
        public String goodImage;
        public String goodsId;
        public String cateName;

        // -1活动结束 0 即将开始 1销售中 2 未开始
        public int status;

        public String discount;

        // 以下是 status 为1 才有的字段, 前端采用首页风格时需要展示

        public String maxCommission;
        public String minCommission;

        public String maxAddCommission; // 非老带新有此字段
        public String minAddCommission; // 非老带新有此字段

        public String minBeforeCommission; // 老带新有此字段

        public String maxMarketPrice;

        public String minJalsaliaPrice;

        public String maxProxyPrice;
        public String minProxyPrice;
    }

    /**
     * Not the package's top-level Brand model: this one carries price, discount and coupon text
     * instead of ids and flags.
     */
    public static class Brand {
        public String brandEnName;
        public String brandCnName;

        public String brandMinPrice;
        public String brandImage;
        public String brandLogo;
        public String brandMinDiscount;
        public String brandMaxCouponDesc;
    }

}
