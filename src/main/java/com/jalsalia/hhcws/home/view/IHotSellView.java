package com.jalsalia.hhcws.home.view;

/**
 * 一周热卖View
 */
public interface IHotSellView {
    /**
     * Reports a failed page load with its refresh flag and page.
     */
    void onException(Exception e, boolean isRefresh, int currentPage);

    void loadMore(boolean isExistNext, int pageIndex);

    void refresh(boolean isRefresh, int currentPage);
}
