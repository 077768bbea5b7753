/*
 * Goods request that adds comma-separated age, buy type and target group id lists, plus a needSort
 * flag, to the base filters.
 */
package com.jalsalia.hhcws.productlist.model;

import java.io.Serializable;

public class GroupGoodParamModel extends BaseGoodsParam implements Serializable {

    public String ageIds; //年龄阶段组合，通过逗号分割获取
    public String buyTypeIds;//购买类型组合，通过逗号分割获取
    public String cateIds;// 目标人群组合，通过逗号分割获取

    public boolean needSort;
}
