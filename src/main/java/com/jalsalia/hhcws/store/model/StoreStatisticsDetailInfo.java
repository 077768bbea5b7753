/*
 * One adapter row of store statistics holding date, UV and PV as strings.
 */
package com.jalsalia.hhcws.store.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class StoreStatisticsDetailInfo extends BaseAdapterModel {

    public String statUv;
    public String statDate;
    public String statPv;
}
