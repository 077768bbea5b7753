package com.jalsalia.hhcws.share.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 多商品赚钱 “分享好友”按钮 点击
 */
public class MultShareEvent extends Event {
}
