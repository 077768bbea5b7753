package com.jalsalia.hhcws.usercenter.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 签到
 */
public class SignEvent extends Event {
}
