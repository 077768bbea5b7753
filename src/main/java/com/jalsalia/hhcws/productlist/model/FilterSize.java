/*
 * Size filter option whose equality and hash depend only on sizeId.
 */
package com.jalsalia.hhcws.productlist.model;

public class FilterSize {
    public String sizeName;
    public String sizeId;
    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterSize that = (FilterSize) o;

        // Null-safe comparison, so two sizes that both have a null sizeId are equal.
        return sizeId != null ? sizeId.equals(that.sizeId) : that.sizeId == null;

    }

    @Override
    public int hashCode() {
        // A null sizeId hashes to 0, and any other id to 31 plus its hash, which stays consistent
        // with equals.
        return sizeId == null ? 0 : 31 + sizeId.hashCode();
    }
}
