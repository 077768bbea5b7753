/*
 * Request parameters for brand sharing, filled by ShareBrandParam.toNewParam with the same
 * filters, sort, pricing and mode fields.
 */
package com.jalsalia.hhcws.share.model;

import com.synerel.sdk.api.NewApiParam;

import java.io.Serializable;

public class ShareBrandNewParam extends NewApiParam implements Serializable {
    /**
     * Takes its value from ShareBrandParam.gid, not from a field of the same name.
     */
    public String goodsId;
    public String adId;
    public String adType;
    public String sizeIds;
    public String minPrice;
    public String maxPrice;
    public String brandSns;
    public String cateIdOne;
    public String cateIdThree;
    public String keyword;
    public String title;
    public String sort;
    public String ratio;
    public String addPrice;
    public String brandId;
    public String areaId;
    public String gids;
    public int shareMode;
    public int saleTimeType;
    public int priceFormat;
}
