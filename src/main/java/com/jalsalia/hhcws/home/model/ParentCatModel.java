/*
 * Expandable-list parent for one category: parent holds the category itself, headers holds the
 * always-visible entries, and the single child holds the overflow entries shown when expanded.
 */
package com.jalsalia.hhcws.home.model;

import com.synerel.sdk.ui.expandablerecyclerview.Parent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParentCatModel implements Parent<ChildCatModel> {
    public boolean isExpandable;
    public boolean expanded;
    public CatAdapterModel parent;
    public final ArrayList<CatAdapterModel> headers = new ArrayList<>();
    //子项列表只包含这一个child
    public ChildCatModel child;

    @Override
    public List<ChildCatModel> getChildList() {
        // Always a one-element fixed-size list; a null child yields a list holding null, not an
        // empty list.
        return Arrays.asList(child);
    }

    @Override
    public boolean isInitiallyExpanded() {
        // Starts expanded only when both flags are true.
        return isExpandable && expanded;
    }

}
