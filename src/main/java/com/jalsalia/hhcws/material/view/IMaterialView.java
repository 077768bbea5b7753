/*
 * Callbacks a material list screen implements for errors, refreshes and paging.
 */
package com.jalsalia.hhcws.material.view;

public interface IMaterialView {

    void onException(Exception e);


    void refresh(boolean isRefresh);

    void loadMore(boolean hasNext);
}
