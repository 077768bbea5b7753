/*
 * Callback contract for refreshing content or loading more of it, where each method takes a flag
 * for showing a dialog.
 */
package com.jalsalia.hhcws.usercenter.view;

public interface IMarketingView {
    void refresh(boolean showDialog);

    void loadMore(boolean showDialog);
}
