package com.jalsalia.hhcws.find.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * Callback for a train list load; unlike the brand and notice listeners, it carries no page number
 * or page total.
 */
public interface LoadFindTrainListListener {
    void loadSuccess(final List<BaseAdapterModel> productModels);

    void loadError();
}
