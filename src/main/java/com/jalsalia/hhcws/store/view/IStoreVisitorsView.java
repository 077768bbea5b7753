/*
 * refresh and loadMore differ only in which page arrived; hasMore tells whether another page can
 * be asked for.
 */
package com.jalsalia.hhcws.store.view;

/**
 * The store visitors page, told by StoreVisitorsPresenter when a page of visitors arrived.
 */
public interface IStoreVisitorsView {
    void refresh(boolean hasMore);

    void loadMore(boolean hasMore);

    void onException(Exception e, boolean hasMore);
}
