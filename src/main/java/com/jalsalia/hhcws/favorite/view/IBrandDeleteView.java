package com.jalsalia.hhcws.favorite.view;

/**
 * Callback a view implements for favorite removal; addSuccess defaults to doing nothing.
 */
public interface IBrandDeleteView {
    void deleteSuccess();

    default void addSuccess() {
    }
}
