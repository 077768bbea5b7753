package com.jalsalia.hhcws.favorite.view;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.List;

/**
 * Callback that receives brand list rows as adapter models, or is told of a failure.
 */
public interface IBrandListView {
    void getBrandList(List<BaseAdapterModel> mModels);

    void getError();
}
