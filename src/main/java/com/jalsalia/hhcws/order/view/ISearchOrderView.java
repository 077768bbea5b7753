/*
 * Holds the same pair of page callbacks as IOrderListView under a separate type, with the second
 * one spelled loadmore.
 */
package com.jalsalia.hhcws.order.view;

public interface ISearchOrderView {
    void refresh(boolean hasMore);
    void loadmore(boolean hasMore);
}
