package com.jalsalia.hhcws.usercenter.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 提现申请成功
 */
public class WithdrawEvent extends Event {
}
