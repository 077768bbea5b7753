/*
 * Callback that refreshes its UI from a single statistics result object.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.CombStatisticsResult;

public interface ICombView {

    void updateUi(CombStatisticsResult combStatisticsResult);
}
