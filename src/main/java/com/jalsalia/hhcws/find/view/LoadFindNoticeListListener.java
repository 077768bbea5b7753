package com.jalsalia.hhcws.find.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * Callback for a paged notice list load; the success method carries the refresh index and the page
 * just loaded.
 */
public interface LoadFindNoticeListListener {
    void loadSuccess(final int refreshIndex, final int currentPage, final List<BaseAdapterModel> productModels);

    void loadError();
}
