/*
 * Request parameter defaulting the bury-point name to "channel" and extend to an empty JSON
 * object.
 */
package com.jalsalia.hhcws.statisticsv2;

import com.synerel.sdk.api.NewApiParam;

public class ReportDataParam extends NewApiParam {
    public String buryPointName = "channel";
    public String extend = "{}";
}
