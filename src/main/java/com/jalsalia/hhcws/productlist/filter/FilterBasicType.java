/*
 * Enum with three values and static predicates, each comparing its argument by identity to one
 * constant. A null argument makes all three return false.
 */
package com.jalsalia.hhcws.productlist.filter;

/**
 * 进入商品列表的基本类型
 *
 */
public enum FilterBasicType {

    BASIC_NONE,
    BASIC_BRAND,
    BASIC_CATEGORY;

    public static boolean isBasicBrandType(FilterBasicType type) {
        return (type == BASIC_BRAND);
    }

    public static boolean isBasicCategoryType(FilterBasicType type) {
        return (type == BASIC_CATEGORY);
    }

    public static boolean isNoneBasicType(FilterBasicType type) {
        return (type == BASIC_NONE);
    }
}
