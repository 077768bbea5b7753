/*
 * Request for brand filter options, scoped by brand, categories, keyword, warehouse, ad and
 * saleTimeType. Here brandSns is a List, while BaseGoodsParam holds it as a single String.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.VipAPIIgnore;

import java.io.Serializable;
import java.util.List;

public class FilterBrandParam extends NewApiParam implements Serializable{
    public String brandId;
    @VipAPIIgnore
    public List<String> brandSns;
    public String cateIdOne;
    public String cateIdThree;
    public String keyword;
    public String warehouse;
    public String adId;
    public int saleTimeType;
}
