/*
 * Delivers a store tab switcher result; onException defaults to doing nothing, so implementers may
 * skip it.
 */
package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.StoreTabSwitcher;

public interface IStoreTabSwitcherView {
    void onCallback(StoreTabSwitcher storeTabSwitcher);

    default void onException(String message){};
}
