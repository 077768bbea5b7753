/*
 * Serializable home category with a weight and sale counts; a categoryId of -1 marks the "all"
 * entry.
 */
package com.jalsalia.hhcws.home.model;

import java.io.Serializable;

public class HomeCategory implements Serializable {
    public String name;
    public long categoryId;
    // 权重
    public int weight = 0;
    public String remark;

    // 过滤使用
    public int onSaleCount;
    public int notSaleCount;
    public int total;

    public boolean isAll() {
        return this.categoryId == -1;
    }

    /**
     * Copies all seven fields one by one. They are primitives or strings, so changing the copy
     * never touches the original.
     */
    public HomeCategory copy() {
        HomeCategory category = new HomeCategory();
        category.categoryId = this.categoryId;
        category.name = this.name;
        category.weight = this.weight;
        category.remark = this.remark;
        // 过滤使用
        category.onSaleCount = this.onSaleCount;
        category.notSaleCount = this.notSaleCount;
        category.total = this.total;

        return category;
    }
}
