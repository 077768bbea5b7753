/*
 * refresh is for a first page and loadMore for the next one; each also passes the auto-sale flag
 * and both brand counts.
 */
package com.jalsalia.hhcws.store.view;

/**
 * The store's goods manager page, told by StorePresenter when a page of brands arrived.
 */
public interface IStoreView {
    void refresh(boolean hasMore, int isAutoSale, int onSaleBrandNum, int nonSaleBrandNum);

    void loadMore(boolean hasMore, int isAutoSale, int onSaleBrandNum, int nonSaleBrandNum);

    void onException(Exception e, boolean hasMore);
}
