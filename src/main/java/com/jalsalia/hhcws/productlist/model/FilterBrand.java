/*
 * Brand filter option stored as an entry of an indexable list. The library reads and writes the
 * entry's index text through name, and its pinyin through pinyin. Equality and hash use brandSn
 * alone, so neither the display names nor the selection state affect lookups.
 */
package com.jalsalia.hhcws.productlist.model;

import com.synerel.sdk.base.utils.ObjectUtils;

import me.yokeyword.indexablerv.IndexableEntity;

public class FilterBrand implements IndexableEntity, Cloneable {
    public String brandSn;
    public String brandLogo;
    public String nameCn;
    public String nameEng;
    public boolean isSelected;

    public String pinyin;
    public String initial;
    public String name;

    @Override
    public String getFieldIndexBy() {
        return name;
    }

    @Override
    public void setFieldIndexBy(String s) {
        name = s;
    }

    @Override
    public void setFieldPinyinIndexBy(String s) {
        pinyin = s;
    }

    /**
     * Two options with the same brandSn are equal even when isSelected differs, so contains or
     * remove on a list finds the entry whatever its selection state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterBrand that = (FilterBrand) o;
        return ObjectUtils.equals(brandSn, that.brandSn);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(brandSn);
    }
}
