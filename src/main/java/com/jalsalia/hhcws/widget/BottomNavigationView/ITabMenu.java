/*
 * Common operations the navigation bar uses to drive each tab view, identified by its menu id.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

public interface ITabMenu{
    void selected(boolean selected);
    void setIconRes(int res);
    void setTitle(String title);
    void setPoint(String count);
    void showTips(boolean show);
    int getMenuId();
}
