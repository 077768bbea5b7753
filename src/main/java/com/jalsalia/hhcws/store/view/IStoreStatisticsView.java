/*
 * A single callback for the statistics page, so the view must handle both a list and null.
 */
package com.jalsalia.hhcws.store.view;

import com.jalsalia.hhcws.store.model.StoreStatisticsDetailInfo;

import java.util.List;

/**
 * The store statistics page; gets the month's daily figures, or null when they could not be had.
 */
public interface IStoreStatisticsView {
    void getDataSources(List<StoreStatisticsDetailInfo> dataSources);
}
