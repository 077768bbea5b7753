/*
 * Callback contract for reloading or extending an indexed list, where each method takes a flag for
 * showing a dialog.
 */
package com.jalsalia.hhcws.usercenter.view;

public interface IGrowthView {

	void refresh(int index, boolean isShowDialog);

	void loadMore(int index, boolean isShowDialog);
}
