/*
 * A plain holder of one share configuration, extended by the multi-product event.
 */
package com.jalsalia.hhcws.share.event;

import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

/**
 * 高佣金页面内部图片点击事件
 */
public class PremiumEvent {
    public ShareConfigModel shareConfigModel;
}
