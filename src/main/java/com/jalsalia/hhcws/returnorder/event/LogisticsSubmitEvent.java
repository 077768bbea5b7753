package com.jalsalia.hhcws.returnorder.event;

/**
 * 用于退货下单提交物流后的通知
 */
public class LogisticsSubmitEvent {
}
