/*
 * Paged parameters for listing a category's brands across zones, with entrance and filterMp flags.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.utils.api.PageParam;

/**
 * @ClassName: GetCategoryBrandListParam
 */
public class GetCategoryBrandListParam extends PageParam {

    public String categoryId;
    public String zoneIds;
    public int entrance; // 入口： 0-独立的二级分类品牌聚合页； 1-卖货助手
    public int filterMp;

}
