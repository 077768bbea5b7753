/*
 * Holds a desc or asc direction for each of price, sales count and discount.
 */
package com.jalsalia.hhcws.productlist.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SortModel implements Serializable {
    public String merchandise_jalsalia_price;// desc/asc 价格由高到低/价格由低到高
    public String salecount;//desc/asc   销量由高到底/销量由低到高
    public String merchandise_agio;//desc/asc   折扣由高到底/折扣由低到高

    /**
     * True when all three directions are null or empty, meaning no sort has been chosen.
     */
    public boolean noneSort() {
        return TextUtils.isEmpty(merchandise_jalsalia_price)
                && TextUtils.isEmpty(salecount)
                && TextUtils.isEmpty(merchandise_agio);
    }
}
