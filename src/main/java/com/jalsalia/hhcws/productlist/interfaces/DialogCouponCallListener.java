/*
 * Single callback that hands over an ad id string and a coupon serial number.
 */
package com.jalsalia.hhcws.productlist.interfaces;

public interface DialogCouponCallListener {
    void onCall(String adIds,String couponSn);
}
