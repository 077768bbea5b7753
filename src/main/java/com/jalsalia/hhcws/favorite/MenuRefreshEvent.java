package com.jalsalia.hhcws.favorite;

import com.synerel.sdk.eventbus.Event;

/**
 * 收藏列表的数据或编辑状态变了，宿主页面据此重建菜单（管理/完成）。
 */
public class MenuRefreshEvent extends Event {
}
