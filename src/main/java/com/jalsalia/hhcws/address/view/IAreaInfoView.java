/*
 * Callback for a view showing an area and its children, as getAreaLevelInfo builds.
 */
package com.jalsalia.hhcws.address.view;

import com.jalsalia.hhcws.address.model.AreaLevelInfo;

public interface IAreaInfoView {

	void updateAreaInfo(AreaLevelInfo info);

}
