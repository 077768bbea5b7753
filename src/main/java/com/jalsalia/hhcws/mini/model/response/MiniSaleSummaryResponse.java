/*
 * Store sales summary for the requested period, with customer and order counts as integers and
 * money sums kept as strings.
 */
package com.jalsalia.hhcws.mini.model.response;

public class MiniSaleSummaryResponse {
    public int orderCustomerCnt;
    public int visitCustomerCnt;
    public String salesSum;
    public String predictProfitSum;
    public int paidOrderSum;

}
