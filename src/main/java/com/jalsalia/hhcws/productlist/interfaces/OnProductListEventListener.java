/*
 * Three abstract callbacks whose signatures match methods in IProductListView, so a class that
 * implements both covers each shared event with a single method.
 */
package com.jalsalia.hhcws.productlist.interfaces;

import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.List;

public interface OnProductListEventListener {
    void onGetBrandListSucess(BrandInfo brandInfo);
    void onGetCouponList(List<CouponInfo> list);
    void onGotoTopListener();
}
