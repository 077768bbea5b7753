/*
 * Filter panel contract: show, dismiss, query visibility, detach, and supply a FilterState.
 */
package com.jalsalia.hhcws.productlist.filter;

public interface IFilterPanel {
    void show();

    void dismiss();

    boolean isShowing();

    void detachFromSystemUi();

    FilterState processFilterState();
}
