/*
 * Session-based brand sharing parameters that can be converted into the NewApiParam-based
 * ShareBrandNewParam.
 */
package com.jalsalia.hhcws.share.model;

import com.jalsalia.hhcws.base.param.SessionParam;

import java.io.Serializable;

public class ShareBrandParam extends SessionParam implements Serializable {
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
    public String gid;

    /**
     * Copies every field declared here into a fresh ShareBrandNewParam by plain assignment,
     * including the three int codes. A field added to both classes stays unset in the result
     * unless it is also copied here.
     */
    public ShareBrandNewParam toNewParam() {
        ShareBrandNewParam param = new ShareBrandNewParam();
        param.areaId = areaId;
        param.brandId = brandId;
        param.adId = adId;
        param.ratio = ratio;
        param.addPrice = addPrice;
        param.keyword = keyword;
        param.adType = adType;
        param.minPrice = minPrice;
        param.maxPrice = maxPrice;
        param.brandSns = brandSns;
        param.cateIdOne = cateIdOne;
        param.sort = sort;
        param.cateIdThree = cateIdThree;
        param.title = title;
        param.sizeIds = sizeIds;
        // This is the only renamed field: singular gid becomes goodsId, while the plural gids
        // keeps its name.
        param.goodsId = gid;
        param.gids = gids;
        param.shareMode = shareMode;
        param.saleTimeType = saleTimeType;
        param.priceFormat = priceFormat;
        return param;
    }
}
