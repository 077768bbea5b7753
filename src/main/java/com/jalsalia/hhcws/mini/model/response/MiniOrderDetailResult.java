package com.jalsalia.hhcws.mini.model.response;

/**
 * 小店补充订单详情
 */
public class MiniOrderDetailResult {
}
