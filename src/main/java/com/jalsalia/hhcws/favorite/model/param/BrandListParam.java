/*
 * Brand list request with session fields and the warehouse code from BaseConfig.WAREHOUSE.
 */
package com.jalsalia.hhcws.favorite.model.param;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.base.param.SessionParam;

public class BrandListParam extends SessionParam {
    // 渠道代码
    public String warehouse = BaseConfig.WAREHOUSE;

}
