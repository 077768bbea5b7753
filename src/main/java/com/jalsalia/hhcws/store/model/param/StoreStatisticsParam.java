/*
 * Statistics request parameters bounded by begin and end dates given as strings.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreStatisticsParam extends NewApiParam {

    public String beginDate;
    public String endDate;

}
