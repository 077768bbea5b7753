/*
 * Group-buy order notification data: message id, order number, creation time as a string, title,
 * content, read state, total item count and a list of goods.
 */
package com.jalsalia.hhcws.store.model;

import java.util.List;

public class GroupBuyNotiInfo {
    public String notifyId;//消息id
    public String orderSn;//订单号
    public String orderCreateTime;//下单时间的时间戳
    public String title;//拼新～ 用户下单提醒
    public String content;//有用户下单啦！需要您尽快安排发货哦
    public List<Goods> goodsList;
    public int totalCount; //提醒信息的商品总件数
    public int readStatus;//已读未读

    public class Goods {
        public String goodsId;
        public String goodsName;
        public String goodsImage;
    }
}
