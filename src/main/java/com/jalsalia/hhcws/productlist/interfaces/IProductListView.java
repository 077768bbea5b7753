/*
 * Callbacks a product list view receives for brand info, coupons, search or plain goods lists,
 * recommendations and scroll requests. Only onGetBrandListSucess and onGetProductListFail are
 * abstract. Every other method defaults to an empty body, so an implementer overrides just the
 * events it handles.
 */
package com.jalsalia.hhcws.productlist.interfaces;

import com.synerel.common.api.exception.JalsaLiaException;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.home.model.MpStoreInfo;
import com.jalsalia.hhcws.productlist.model.CouponInfo;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.model.SearchRecommendBrand;

import java.util.List;

public interface IProductListView {
    void onGetBrandListSucess(BrandInfo brandInfo);
    default void onGetBrandListFail(JalsaLiaException e){}
    default void onGetCouponList(List<CouponInfo> list){}
    default void onGetSearchProductListSucess(List<SearchGoodsModel> list){}
    @Deprecated
    default void onGetProductListSucess(List<GoodsBean> list){}
    void onGetProductListFail(JalsaLiaException e);
    default void onGotoTopListener(){}
    /**
     * The first list holds recommended brand entries and the second holds store info, and both
     * arrive in one call.
     */
    default void onGetRecommendStoreAndBrand(List<SearchRecommendBrand> mpStoreInfoList,List<MpStoreInfo> mpStoreInfo){}
    default void scrollToTop(){}
}
