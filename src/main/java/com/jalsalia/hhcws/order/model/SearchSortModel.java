package com.jalsalia.hhcws.order.model;

/**
 * 搜索的排序项
 */
public class SearchSortModel {
    /**
     * value is the label shown and type is the key sent for sorting.
     */
    public String value;//显示的名称
    public int type;// 排序类型
}
