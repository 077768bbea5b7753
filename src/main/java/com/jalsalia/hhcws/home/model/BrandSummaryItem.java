/*
 * Row data for a brand summary list: id, image, name, flags, type, ad id and goods count.
 */
package com.jalsalia.hhcws.home.model;

public class BrandSummaryItem {

    //品牌id
    public String brandId;

    //品牌Logo
    public String brandImage;

    //品牌名字
    public String brandName;

    public int isHot;

    public int isNew;

    public int type;

    public String adId;

    // 商品数(朝促销和被促销的商品数和)
    public int goodNum;
}
