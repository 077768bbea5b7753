package com.jalsalia.hhcws.find.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * Callback for a paged notice list load; the success method carries the page just loaded and the
 * page total.
 */
public interface LoadFindNoticeListListener {
    void loadSuccess(final int pageNum, final int pageTotal, final List<BaseAdapterModel> productModels);

    void loadError();
}
