/*
 * Event bus event that carries one ReturnGoods in its public field for subscribers.
 */
package com.jalsalia.hhcws.returnorder.event;

import com.synerel.sdk.eventbus.Event;
import com.jalsalia.hhcws.returnorder.model.ReturnGoods;

/**
 * 通知退货信息被更新了
 */
public class ToggleSelectedReturnEvent  extends Event{
    public ReturnGoods returnGoods;
}
