package com.jalsalia.hhcws.home.view;

/**
 * 热销View
 */
public interface IOnSaleView {
    /**
     * Reports a failed page load with the has-more flag and total count.
     */
    void onException(Exception e, boolean hasMore, int totalNums);

    void loadMore(boolean hasMore, int totalNums);

    void refresh(boolean hasMore, int totalNums);
}
