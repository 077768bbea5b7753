/*
 * Holds constant values: an activity-page host and two share identifiers for that page's product
 * group and product.
 */
package com.synerel.sdk.cordova;

public class Constans {
  public final static String VIVA_ACTIVE_HOST = "promo.shop.example";        // 活动页域名
  public final static String VIVA_PRODUCT_LIST_SHAREID = "5a4064394b804";    // 活动页，分享商品分组
  public final static String VIVA_DETAIL_SHAREID = "5a40651465cee";          // 活动页，分享商品
}
