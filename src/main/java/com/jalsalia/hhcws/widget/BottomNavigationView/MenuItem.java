/*
 * Holds one tab's title, icon resource, view id and type; the type decides which tab view class
 * the navigation bar builds.
 */
package com.jalsalia.hhcws.widget.BottomNavigationView;

public class MenuItem {

    public static final int TYPE_MENU_WITH_LABEL = 1;
    public static final int TYPE_MENU_NONE_LABEL = 2;

    String title;
    int iconRes;
    int id;
    int type;

    MenuItem(String title, int iconRes,int id,int type) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
        this.type = type;
    }
}
