package com.jalsalia.hhcws.usercenter.event;

/**
 * 参与活动成功
 */
public class MarketingJoinEvent {
}
