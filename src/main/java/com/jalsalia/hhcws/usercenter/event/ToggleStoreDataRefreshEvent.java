package com.jalsalia.hhcws.usercenter.event;

/**
 * 切换了微店创业模式,在wshome需要刷新我的微店
 */
public class ToggleStoreDataRefreshEvent {
}
