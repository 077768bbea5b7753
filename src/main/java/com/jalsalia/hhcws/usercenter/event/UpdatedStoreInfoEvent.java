package com.jalsalia.hhcws.usercenter.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 已更新微店信息
 */
public class UpdatedStoreInfoEvent extends Event {
}
