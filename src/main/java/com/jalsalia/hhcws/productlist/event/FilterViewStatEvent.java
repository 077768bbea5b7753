/*
 * Event with a single boolean that stays false until it is set.
 */
package com.jalsalia.hhcws.productlist.event;

public class FilterViewStatEvent {

    public boolean isShow;     // 是否显示筛选视图
}
