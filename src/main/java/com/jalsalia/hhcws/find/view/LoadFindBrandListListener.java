/*
 * Callback for a paged brand list load, reporting the page just loaded and the page total, or
 * failure.
 */
package com.jalsalia.hhcws.find.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

public interface LoadFindBrandListListener {
    void loadSuccess(final int pageNum, final int pageTotal, final List<BaseAdapterModel> productModels);

    void loadError();
}
