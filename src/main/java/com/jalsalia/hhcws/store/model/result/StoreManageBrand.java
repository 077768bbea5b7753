/*
 * One entry of the store management list. It holds a brand block or an advert block, a type code,
 * and a checked flag for selection; a brand block also holds a list of goods rows. Goods extends
 * BaseAdapterModel, so each goods item can be used directly as an adapter model. StorePresenter's
 * assemble gives type 3 one row type and every other type another.
 */
package com.jalsalia.hhcws.store.model.result;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreManageBrand {
    public BrandInfo brandInfo;
    public AdvertModel adInfo;

    public boolean checked;
    /**
     * type 1: 品牌广告 2:爆款广告 
     */
    public int type;

    /**
     * Serializable, unlike the enclosing class and AdvertModel.
     */
    public static class BrandInfo implements Serializable {
        public String brandName;
        public String brandLogo;
        public String adId;
        public int goodsTypeNum;
        public long startTime;
        public long endTime;
        public int leftTime;
        public ArrayList<Goods> goodsList;
        public boolean isTop;
    }

    public static class AdvertModel {
        public String adLogo;
        public String adName;
        public int adType;
        public String adDesc;
        public long startTime;
        public long endTime;
        public long leftTime;
        public String adInfo;
        public String id;
        public String zoneId;
        public String adImageUrl;
        public int adImageHeight;
        public int adImageWidth;
        public boolean isTop;
    }

    public static class Goods extends BaseAdapterModel {
        public String goodsBigImage;
        public String goodsSmallImage;
        public String gid;
    }

}
