/*
 * Holds a mutable list of AdvertModel set at construction and replaceable through the setter; the
 * getter returns that same list reference.
 */
package com.jalsalia.hhcws.home.event;

import com.jalsalia.hhcws.home.model.AdvertModel;

import java.util.ArrayList;

public class AppIndexAdEvent {

    private ArrayList<AdvertModel> indexTabAdverts;

    public AppIndexAdEvent(ArrayList<AdvertModel> indexTabAdverts) {
        this.indexTabAdverts = indexTabAdverts;
    }

    public ArrayList<AdvertModel> getIndexTabAdverts() {
        return indexTabAdverts;
    }

    public void setIndexTabAdverts(ArrayList<AdvertModel> indexTabAdverts) {
        this.indexTabAdverts = indexTabAdverts;
    }

}
