/*
 * Holder for a list of category adapter models.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

/**
 * @ClassName: ChildCatModel
 */
public class ChildCatModel {

    public ArrayList<CatAdapterModel> catModels;

    /**
     * Replaces catModels with a new empty list on every call and returns it, dropping any earlier
     * contents.
     */
    public ArrayList<CatAdapterModel> asList() {
        catModels = new ArrayList<>();
        return catModels;
    }
}
