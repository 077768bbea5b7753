/*
 * Lets the presenter hand one page of group-buy notices, already turned into adapter models, to
 * the view.
 */
package com.jalsalia.hhcws.store.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * The group-buy notice centre; gets the notices of a page as adapter models.
 */
public interface IGroupBuyNotiView {
    void getDataSources(List<BaseAdapterModel> dataSource);
}
