/*
 * Holds the endpoint addresses for return logistics requests as compile-time constant strings: the
 * carrier list, shipment tracking, submitting shipment details and the return progress detail.
 */
package com.jalsalia.hhcws.returnorder.service;

public class LogisticsConstanst {
    //快递公司列表
    public static final String LOGISTICS_CARRIERS = "https://api.example/wdg/order/order_return/carriers_list/v2";
    //物流跟踪
    public static final String LOGISTICS_DETAIL = "https://api.example/wdg/order/order_return/transport_detail/v2";
    //物流提交
    public static final String LOGISTICS_SUBMIT = "https://api.example/wdg/order/order_return/update_return_transport/v1";
    //退换货进度详情
    public static final String RETURN_SECHDULE = "https://api.example/wdg/order/order_return/progress_detail/v2";
}
