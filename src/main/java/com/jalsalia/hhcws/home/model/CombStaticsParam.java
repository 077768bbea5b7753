/*
 * Filter parameters for a goods count by category, price range and brands. The warehouse defaults
 * to BaseConfig.WAREHOUSE.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * @ClassName: CombStaticsParam
 */
public class CombStaticsParam extends BaseParam {

    public String warehouse = BaseConfig.WAREHOUSE;
    /**
     * 三级分类id，多个id用逗号隔开
     */
    public String cateIds;
    /**
     * 一级分类id
     */
    public String cateIdOne;

    /**
     * 最低售卖价格
     */
    public String minPrice;
    /**
     * Upper bound of the price filter, paired with minPrice.
     */
    public String maxPrice;

    /**
     * 品牌id，多个id用逗号隔开
     */
    public String brandSns;
}
