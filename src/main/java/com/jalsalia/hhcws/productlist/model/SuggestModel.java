/*
 * Suggestion row that is either a keyword or a brand, with the integer type telling them apart.
 */
package com.jalsalia.hhcws.productlist.model;

import com.jalsalia.hhcws.widget.list.QuickItemModel;

public class SuggestModel implements QuickItemModel.ItemModel {
    public int type;//0：搜索结果，1：品牌

    public String keyword;
    public BrandInfo brandInfo;

    public enum Type {
        SearchResult(0);

        public int type;

        Type(int type) {
            this.type = type;
        }

        /**
         * Scans values in order. match(0) gives SearchResult, while match(1), the brand type,
         * returns null because only one constant exists.
         */
        public static Type match(int type) {
            for (Type t : values()) {
                if (t.type == type) return t;
            }
            return null;
        }
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing SuggestModel.
     */
    public class BrandInfo {
        public String brandSn;
        public String brandShowName;
        public String brandLogo;
    }
}
