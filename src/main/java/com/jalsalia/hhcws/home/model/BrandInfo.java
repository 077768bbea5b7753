/*
 * Serializable data holder for one brand's display, sale-time, store and goods details. isHotTag
 * turns the integer isHot flag into a boolean.
 */
package com.jalsalia.hhcws.home.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: BrandInfo
 */
public class BrandInfo implements Serializable {

    //品牌id
    public String brandSn;

    public String brandId;

    public String brandName;

    public String brandDesc;

    public String brandImage;

    public String brandIndexImage;

    public String brandLogo;

    //是否热销
    public int isHot;

    //是否大牌
    public boolean isSpecial;

    public String goodsType;

    public String pvStr;

    public String brandMaxCommission;

    public String brandMinDiscount;

    public int isShowOutServiceArea;

    //1 可购  2 不可购
    public int isAllSupportPurchase;

    //正在售卖的商品数
    public int isOnSale;

    public long startTime;

    public long endTime;

    //type==2时SDK计算leftTime
    public int leftTime;

    public boolean follow;

    public String mpStoreId;

    public String cover;

    public int mpFlag;

    public int isMPBusinessLicense;

    //跳转方式的type。如由普通品牌页跳为海淘页面，此type为当前item的type
    public int type;

    //销售时间类型
    public int adSaleTimeType;

    public int goodTypeNum;

    //是否有素材多图（和商详一致）
    public boolean hasMaterial;

    //实际品牌ID列表
    public ArrayList<String> realBrandIds;

    public boolean isHaitao;

    /**
     * Sample goods use the nested Goods type from BrandItem, which carries its own price summary.
     */
    public ArrayList<BrandItem.Goods> goods;
    public ArrayList<String> atmosLabelImages;

    /**
     * Store details, using the same MpStoreInfo type as the home ad store lists.
     */
    public MpStoreInfo mpStoreInfo;

    //对应的广告ID
    public String adId;

    /**
     * 是否热销（新品）
     * @return 是否
     */
    public boolean isHotTag(){
        // Only the value 1 counts as hot; 0 and any other value return false.
        return isHot == 1;
    }

}
