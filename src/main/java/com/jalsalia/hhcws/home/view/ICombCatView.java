/*
 * Callback that refreshes its UI from a list of parent category models.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.ParentCatModel;

import java.util.List;

public interface ICombCatView {

    void updateUi(List<ParentCatModel> catModels);
}
