/*
 * Declares two list operations, refresh and loadMore, each taking a flag for whether cached data
 * may be used.
 */
package com.jalsalia.hhcws.mini.view;

public interface IMiniServiceListView {
    void refresh(boolean useCache);

    void loadMore(boolean useCache);
}
