/*
 * Request fields for one tracking upload; BuryService builds the request from them.
 */
package com.jalsalia.hhcws.bury.model;

import com.synerel.sdk.api.NewApiParam;

public class BurySubmitParam extends NewApiParam {
    /**
     * 埋点名称
     */
    public String buryPointName;
    /**
     * 埋点数据
     */
    public String extend;
}
