/*
 * One page of brand items, with the current page number and the page total.
 */
package com.jalsalia.hhcws.home.model;

import java.util.List;

/**
 * 获取品牌信息
 */
public class FlowBrandResult {
    public int pageNum;
    public int pageTotal;
    public List<BrandItem> list;
}
