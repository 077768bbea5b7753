package com.jalsalia.hhcws.returnorder.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 退货取消通知事件
 */
public class ReturnCancelEvent extends Event {
}
