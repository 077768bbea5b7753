/*
 * Recommendation payload split into three parts: a titled top card of goods, a plain goods list,
 * and a brand card with image, discount text and AtmosphereInfo entries. Both nested card classes
 * are static, so they can be created without an outer instance.
 */
package com.jalsalia.hhcws.productlist.model;

import java.util.List;

public class PersonalizedRecommendModel {
    public TopCard topCard;
    public List<GoodsBean> goodsCard;
    public BrandCard brandCard;

    public static class TopCard {
        public String title;
        public String adId;
        public List<GoodsBean> goods;
    }

    public static class BrandCard {
        public String adId;
        public String brandImage;
        public String brandLogo;
        public String brandName;
        public String pvStr;
        public String brandMinDiscount;
        public List<AtmosphereInfo> atmosphereList;
    }
}
