/*
 * Paged, sortable and filterable request parameters for hot-selling brands.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPIIgnore;

/**
 * 热销参数
 */
public class HotSellParam extends NewApiParam {
    public int pageNum;
    public int pageSize;
    /**
     * Set from ParametersUtils when the object is constructed.
     */
    public long localTime = ParametersUtils.getLocalTime();
    public String zoneId;
    public int saleTimeType;
    public String warehouse;
    public int sortType;    //1真实库存排序
    public int desc;    //1 降序 0升序
    public String categoryId;
    /**
     * Carries the VipAPIIgnore annotation, unlike the other fields here.
     */
    @VipAPIIgnore
    public boolean isShowBanner = false;
}
