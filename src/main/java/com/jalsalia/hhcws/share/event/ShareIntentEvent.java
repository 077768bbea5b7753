/*
 * A plain event with public fields only; a receiver reads the two flags together with the share
 * configuration and goods item it carries.
 */
package com.jalsalia.hhcws.share.event;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.usercenter.model.ShareConfigModel;

/**
 * 分享意向官二次确认  通知首页改变
 */
public class ShareIntentEvent {
    //是否是需要直接进入高佣金，是的话就是多商品，不是的话就是首次赚钱
    public boolean hasMultiPrice;
    //是否选中用户代言
    public boolean hasBeauty;
    public ShareConfigModel shareConfigModel;
    public GoodsBean goodsBean;
}
