/*
 * Home prompt response that bundles loading-page ads, version update info and a gift coupon.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.startup.model.VersionUpdateInfo;

import java.util.ArrayList;

/**
 * @ClassName: HomePromptResult
 */
public class HomePromptResult {
    public ArrayList<AdvertModel> adInfoList; //加载页广告
    public VersionUpdateInfo versionUpdateInfo; //版本更新信息
    public CouponInfo couponInfo; //新人大礼包

    /**
     * Nested type, separate from the productlist CouponInfo that BrandItem uses.
     */
    public static class CouponInfo {
        public String couponNos;
        public String backImage;
        public boolean hasCoupon;
    }
}
