/*
 * Process-wide holder for the brand share flow. getBrandImageInfo waits for a login, then asks a
 * product-list presenter for the brand's share images and, on success, opens the brand share
 * screen with them. getSelectedImage hands every caller of the single instance one lazily created
 * map, ordered by key.
 */
package com.jalsalia.hhcws.share.service;

import android.content.Context;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.session.Session;
import com.jalsalia.hhcws.home.model.BrandInfo;
import com.jalsalia.hhcws.productlist.filter.FilterState;
import com.jalsalia.hhcws.productlist.model.BrandGoodsParam;
import com.jalsalia.hhcws.productlist.presenter.ProductListPresenter;
import com.jalsalia.hhcws.share.activity.BrandShareActivity;
import com.jalsalia.hhcws.share.model.BrandShareImage;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class BrandShareSupport {
    /**
     * Declared volatile so that a thread which sees a non-null reference in the unlocked first
     * check also sees a fully constructed instance.
     */
    private static volatile BrandShareSupport mInstance;
    private Map<Integer, BrandShareImage> mSelectedImage;

    /**
     * Double-checked locking takes the lock only while the instance is still null. The second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static BrandShareSupport getInstance() {
        if (mInstance == null) {
            synchronized (BrandShareSupport.class) {
                if (mInstance == null) {
                    mInstance = new BrandShareSupport();
                }
            }
        }
        return mInstance;
    }

    public void getBrandImageInfo(final Context context, BrandGoodsParam brandGoodsParam, final BrandInfo brandInfo, final String cpName, final String keyword,
                                  final FilterState filterState, final int curSaleType, final String buryPointName) {
        // With a null brandGoodsParam, a fresh one is built carrying only the brand's adId, which
        // stays unset when brandInfo is also null. A param supplied by the caller is used
        // unchanged, and its adId is not replaced.
        if (brandGoodsParam == null) {
            brandGoodsParam = new BrandGoodsParam();
            if (brandInfo != null) {
                brandGoodsParam.adId = brandInfo.adId;
            }
        }

        // The presenter is built and given its params outside the login callback, which captures
        // it. No request starts until login reports success.
        final ProductListPresenter productListPresenter = new ProductListPresenter(context);
        productListPresenter.setParams(brandGoodsParam);

        Session.startLogin(context, (success, entity) -> {
            // An unsuccessful login ends the flow here, with no request and no message shown.
            if (!success) {
                return;
            }
            // The listener is registered before loadBrandShareImage is called, and the result
            // comes back through it.
            productListPresenter.setBrandShareImageInfoListener(new ProductListPresenter.IBrandShareImageInfoListener() {

                @Override
                public void onSuccess(int totalNum, int maxNum, ArrayList<BrandShareImage> pictures) {
                    BrandShareActivity.startMe(context, brandInfo, cpName, keyword, filterState, curSaleType, pictures, buryPointName);
                }

                @Override
                public void onFail(String errorMsg) {
                    ToastUtils.showToast(errorMsg);
                }
            });
            productListPresenter.loadBrandShareImage();
        });
    }

    /**
     * The map is created on the first call and the same instance is returned afterwards, so
     * entries put in by one caller are seen by every later caller. The TreeMap orders entries by
     * ascending Integer key: keys 3, 1, 2 iterate as 1, 2, 3.
     */
    public Map<Integer, BrandShareImage> getSelectedImage() {
        if (mSelectedImage == null) {
            mSelectedImage = new TreeMap<>(Integer::compareTo);
        }
        return mSelectedImage;
    }
}
