/*
 * One store in a store list: name, ids, goods type count, images, portal pictures, coupons and
 * goods previews, with static nested element types.
 */
package com.jalsalia.hhcws.store.model;

import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.List;

public class StoreListInfo {

    public String storeName;
    public String storeId;
    public String adId;
    public int goodsTypeNum;
    public String storeImage;
    public String storeLogoImage;
    public List<PortalPic> portalPicList;
    public List<CouponInfo> couponList;
    public List<StoreGoods> storeGoodsList;

    public static class PortalPic {
        public String portalSize;
        public String portalLogo;
    }

    public static class StoreGoods {
        public String goodsId;
        public String goodsImage;
    }
}
