/*
 * One page of brands, each indexable by name, with page counters.
 */
package com.jalsalia.hhcws.material.model;

import java.util.ArrayList;

/**
 * @desc 品牌摘要列表
 */
public class BrandSummaryList {

    public int page;
    public int pageTotal;
    public ArrayList<MaterialBrand> brandInfoList;
}
