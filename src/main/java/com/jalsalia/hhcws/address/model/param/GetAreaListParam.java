/*
 * Carries one area code for an area-list request; callers may replace the default.
 */
package com.jalsalia.hhcws.address.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 类描述：获取省市区列表
 */
public class GetAreaListParam extends NewApiParam {
    public String areaCode = "0";// 地区代码，默认传0
}
