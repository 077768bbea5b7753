/*
 * Category chip model for an adapter. Its TYPE_ALL subclass holds a parent category's
 * subcategories behind a single "all" entry. Equality and hashing use only id and name, so the
 * selected flag and type do not affect set or map lookups.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.base.utils.ObjectUtils;

import java.util.ArrayList;

/**
 * @ClassName: CatAdapterModel
 */
public class CatAdapterModel implements Cloneable {
    public String id;
    public String name;
    public int type = TYPE_NORMAL;
    public boolean selected;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ALL = 1;

    public static class AllCatAdapterModel extends CatAdapterModel {

        public final ArrayList<CatAdapterModel> subCatAdapterModels = new ArrayList<>();
        public String parentCatName;

    }

    /**
     * Builds the aggregate entry with a fixed label. Its subCatAdapterModels list starts empty and
     * is filled by the caller.
     */
    public static AllCatAdapterModel createAllModel(String id, String parentCatName) {
        AllCatAdapterModel model = new AllCatAdapterModel();
        model.id = id;
        model.name = "全部";
        model.parentCatName = parentCatName;
        model.type = TYPE_ALL;
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a plain model and an AllCatAdapterModel with the same
        // id and name are not equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CatAdapterModel that = (CatAdapterModel) o;
        return ObjectUtils.equals(id, that.id) && ObjectUtils.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hash(id, name);
    }

}
