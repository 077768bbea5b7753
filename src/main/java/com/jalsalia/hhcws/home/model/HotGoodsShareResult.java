/*
 * Share response with store owner details and brands, each brand with its goods list.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.productlist.model.GoodsBean;

import java.util.List;

public class HotGoodsShareResult {
    public StoreInfo storeInfo;
    public List<BrandItem> brandList;

    public static class StoreInfo{
        public String avatar;//头像
        public String userNick;//店主姓名
        public String miniCodeImage;//二维码
        public int brandNum;//品牌数量
    }

    /**
     * The nested BrandItem and BrandInfo are slim share-only types, not the package's models of
     * the same names.
     */
    public static class BrandItem{
        public BrandInfo brandInfo;
        public AdvertModel adInfo;
        public List<GoodsBean> goodsList;

    }

    public static class BrandInfo{
        public String brandName;
        public String brandLogo;
    }
}
