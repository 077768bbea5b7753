/*
 * Callback that refreshes its UI from a list of brand models.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.CombBrandModel;

import java.util.List;

public interface ICombBrandView {

    void updateUi(List<CombBrandModel> brandModels);
}
