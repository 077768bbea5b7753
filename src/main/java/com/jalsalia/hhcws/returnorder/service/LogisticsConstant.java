/*
 * Holds the endpoint URLs for return logistics: progress, transport detail, transport update
 * submission and the carrier list. LogisticsService passes each one to UrlFactory.setService to
 * pick where a request goes.
 */
package com.jalsalia.hhcws.returnorder.service;

public class LogisticsConstant {
    // 退货进度
    public static final String RETURN_SCHEDULE  = "https://gateway.example/wdg/order/order_return/progress_detail/v2";
    // 物流信息
    public static final String LOGISTICS_DETAIL = "https://gateway.example/wdg/order/order_return/transport_detail/v2";
    // 物流信息提交
    public static final String LOGISTICS_SUBMIT = "https://gateway.example/wdg/order/order_return/update_return_transport/v1";
    // 物流公司信息
    public static final String LOGISTICS_CARRIERS   = "https://gateway.example/wdg/order/order_return/carriers_list/v2";
}
