/*
 * Request parameters carrying a user id and an integer commission ratio, on top of NewApiParam.
 */
package com.jalsalia.hhcws.mini.model.param;

import com.synerel.sdk.api.NewApiParam;

public class CommissionSettingParam extends NewApiParam {
    //用户Id
    public String userId;
    //佣金比例
    public int ratio;

}
