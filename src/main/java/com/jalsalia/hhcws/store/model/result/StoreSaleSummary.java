package com.jalsalia.hhcws.store.model.result;

/**
 * "statPv": "3", => "3访问",
 * "statUv": "4", => "4买家",
 * "paidOrderSum": "5", => "5笔付款",
 * "predictProfitSum": "6" => "6订单销售额(元)",
 * "salesSum": "7" => "7销售额(元)"
 */
public class StoreSaleSummary {
    /**
     * Visit counts arrive as numbers, while the money and order totals stay strings as sent.
     */
    public long statPv;
    public long statUv;
    public String paidOrderSum;
    public String predictProfitSum;
    public String salesSum;
}
