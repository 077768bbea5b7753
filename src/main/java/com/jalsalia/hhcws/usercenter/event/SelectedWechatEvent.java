/*
 * Event carrying a filePath string, set by the poster and read by subscribers.
 */
package com.jalsalia.hhcws.usercenter.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 选择微信好友事件
 */
public class SelectedWechatEvent extends Event {

	public String filePath;
}
