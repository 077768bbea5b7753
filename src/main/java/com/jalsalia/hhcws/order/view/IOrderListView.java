/*
 * Holds the callbacks an order list screen gets after the first page or a later page loads, where
 * hasMore says whether more pages remain.
 */
package com.jalsalia.hhcws.order.view;

public interface IOrderListView {
    void refresh(boolean hasMore);
    void loadMore(boolean hasMore);
}
