package com.jalsalia.hhcws.share.event;

import com.synerel.sdk.eventbus.Event;

/**
 * 多商品赚钱 “保存相册”按钮 点击
 */
public class MultSaveEvent extends Event {
}
