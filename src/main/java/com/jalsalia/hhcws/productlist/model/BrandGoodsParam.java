/*
 * Goods list request that adds ad, brand, goods, zone, ranking and coupon ids to the base filter
 * and paging fields.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.ParametersUtils;

import java.io.Serializable;

public class BrandGoodsParam extends BaseGoodsParam implements Serializable {
    public String adId;
    public String brandId;
    public String goodsIds;
    public String zoneIds;
    public String topId;
    public String adIds;

    public String activeNo;
    public String couponNo;
    /**
     * Read once when the object is built, so an instance reused for later requests keeps its
     * creation time.
     */
    public long localTime = ParametersUtils.getLocalTime();
}
