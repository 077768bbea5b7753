/*
 * Receives filter panel events; only onCommit, which carries the FilterState, is required.
 */
package com.jalsalia.hhcws.productlist.filter;

public interface IFilterCallback {
    default void onPanelShown(){}
    default void onPanelClosed(){}
    void onCommit(FilterState state);
}
