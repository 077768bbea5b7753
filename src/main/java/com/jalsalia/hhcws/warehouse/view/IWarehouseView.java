/*
 * Callbacks through which a view receives area data for one AreaLevel tier and the result of an
 * address analysis.
 */
package com.jalsalia.hhcws.warehouse.view;

import com.jalsalia.hhcws.address.model.AreaLevelInfo;
import com.jalsalia.hhcws.warehouse.model.AnalyzeAddressResult;
import com.jalsalia.hhcws.warehouse.util.AreaLevel;

public interface IWarehouseView {
    void updateAreaInfo(AreaLevelInfo levelInfo, AreaLevel areaLevel);

    void analyzeAddress(AnalyzeAddressResult result);
}
