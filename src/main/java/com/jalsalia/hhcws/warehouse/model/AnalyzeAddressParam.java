/*
 * Request parameters naming a province, a city and an area for the address-analysis call.
 */
package com.jalsalia.hhcws.warehouse.model;

import com.synerel.sdk.api.BaseParam;

public class AnalyzeAddressParam extends BaseParam {

    public String provinceName;
    public String cityName;
    public String areaName;
}
