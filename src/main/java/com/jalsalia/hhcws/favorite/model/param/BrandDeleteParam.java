/*
 * Request fields for deleting favorites: the warehouse code from BaseConfig.WAREHOUSE, plus brand
 * and goods id strings.
 */
package com.jalsalia.hhcws.favorite.model.param;

import com.synerel.sdk.base.utils.BaseConfig;
import com.jalsalia.hhcws.base.param.SessionParam;

public class BrandDeleteParam extends SessionParam {

    // 渠道代码
    public String warehouse = BaseConfig.WAREHOUSE;

    //品牌ID
    public String brandSns;

    //商品ID
    public String goodIds;

}
