/*
 * Data for one brand in a category brand list, with its linked ad.
 */
package com.jalsalia.hhcws.home.model;

public class CategoryBrand {
    public String brandName;
    public String brandLogo;
    public String brandImage;
    public String saleNum;
    public String brandMinPrice;
    public AdvertModel adInfo;
    public String brandSn;
    public int isSingleBrand;
}
