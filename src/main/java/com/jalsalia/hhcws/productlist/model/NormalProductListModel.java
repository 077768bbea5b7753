/*
 * Holds one page of list data behind read-only accessors. The one exception is brand, which
 * setBrand can replace. searchedBrands and mpStores are public and read directly rather than
 * through getters.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.ranking.model.TopInfo;

import java.util.List;

/**
 * One page of goods as the goods-list APIs return it: the goods, the brand (activity) they belong
 * to, the ranking they make up, paging, and on the first page the brand's coupons and the brands
 * and stores found for a search.
 */
public class NormalProductListModel {

    private List<GoodsBean> goods;
    private BrandInfo brand;
    private TopInfo topInfo;
    private List<CouponInfo> couponList;
    /**
     * The paging values are plain ints and read 0 when nothing sets them.
     */
    private int pageIndex;
    private int pageTotal;
    private int totalNum;
    /**
     * Null unless set, like the other lists here, so callers must check before iterating.
     */
    public List<SearchRecommendBrand> searchedBrands;
    public List<MpStoreInfo> mpStores;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public BrandInfo getBrand() {
        return brand;
    }

    public void setBrand(BrandInfo brand) {
        this.brand = brand;
    }

    public TopInfo getTopInfo() {
        return topInfo;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
