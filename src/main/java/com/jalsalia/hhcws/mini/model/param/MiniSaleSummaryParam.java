/*
 * Request parameter that chooses the period for the store sales summary.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 小店汇总数据
 */
public class MiniSaleSummaryParam extends NewApiParam {
    public int statType;//1今日，2本月
}
