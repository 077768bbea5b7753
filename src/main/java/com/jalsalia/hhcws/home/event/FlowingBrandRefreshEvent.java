package com.jalsalia.hhcws.home.event;

import com.synerel.sdk.eventbus.Event;

/**
 * @description 流动品牌刷新通知
 */
public class FlowingBrandRefreshEvent extends Event {
}
