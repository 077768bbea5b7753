/*
 * One page of brand summary rows, with page, page total and overall brand count.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

/**
 * 我的邀请品牌总览
 */
public class GetBrandSummaryResult {
    public int page; //当前页
    public int pageTotal; //总页数
    public int totalNum; //品牌总数量
    public ArrayList<BrandSummaryItem> infoList;
}
