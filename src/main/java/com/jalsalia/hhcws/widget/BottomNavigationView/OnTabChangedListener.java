/*
 * Callback taking a tab value; the navigation bar implements it to move the selection.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

public interface OnTabChangedListener {
    void onTabChanged(int id);
}
