/*
 * Paged request parameters for the flowing brand list under one ad id.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.ParametersUtils;

/**
 * 获取流动品牌所需参数
 */
public class FlowingBrandParam extends NewApiParam{
    public String adId;
    public int pageNum;
    public int pageSize;
    /**
     * Set from ParametersUtils when the object is built.
     */
    public long localTime= ParametersUtils.getLocalTime();
}
