/*
 * Paged callback that reports a refresh or load-more with a more-pages flag, or reports an
 * exception.
 */
package com.jalsalia.hhcws.home.view;

/**
 * 上新View
 */
public interface INotifyView {
    void onException(Exception e);

    void loadMore(boolean isExistNext);

    void refresh(boolean hasMore);
}
