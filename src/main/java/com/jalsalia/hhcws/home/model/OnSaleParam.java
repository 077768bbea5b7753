/*
 * Session request parameters for an on-sale list query, filtered by category and warehouse and
 * paged by page and pageSize.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.ParametersUtils;
import com.jalsalia.hhcws.base.param.SessionParam;

public class OnSaleParam extends SessionParam {
    /**
     * 品类id
     */
    public String categoryId;
    /**
     * 仓库
     */
    public String warehouse;
    /**
     * 页码
     */
    public int page;
    /**
     * 每页返回多少条数据
     */
    public int pageSize;

    public long localTime;

    public int saleTimeType;

    /**
     * The local time is taken once here, so reusing an instance keeps its first timestamp.
     */
    public OnSaleParam() {
        localTime = ParametersUtils.getLocalTime();
    }
}
