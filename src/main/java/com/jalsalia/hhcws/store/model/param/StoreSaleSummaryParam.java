/*
 * Sales summary request parameters whose statType selects the period.
 */
package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

public class StoreSaleSummaryParam extends NewApiParam {

    public int statType; //1表示近一平，2表示当月，3表示上个月
}
