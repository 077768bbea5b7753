/*
 * Brand entry for an indexed list: the index library reads and writes brandName as the index field
 * and stores the computed pinyin in initial.
 */
package com.jalsalia.hhcws.material.model;

import me.yokeyword.indexablerv.IndexableEntity;

public class MaterialBrand implements IndexableEntity {

    public String brandLogo;
    public String brandName;
    public String brandSn;

    public String initial;

    @Override
    public String getFieldIndexBy() {
        return brandName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // This overwrites brandName, so whatever the library passes here replaces the name
        // received for the brand.
        this.brandName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.initial = pinyin;
    }
}
