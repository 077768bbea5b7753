/*
 * Shipment record for one order: waybill number, carrier, carrier phone, a cash-on-delivery flag
 * and a timeline of TrackTask steps.
 */
package com.jalsalia.hhcws.order.model;

import java.util.List;

public class Logistics {

    public String orderSn;
    public String addTime;
    public String trackId;/*运单号*/
    public String transport;/*快递公司*/
    public String transportTel;/*快递公司电话*/
    public String expectArriveDate;
    public int isCod;/*是否是货到付款*/
    public List<TrackTask> timeline;/*流程列表*/

    /**
     * Prints only trackId, transport, isCod and timeline; orderSn, the times and the carrier phone
     * never appear in this text.
     */
    @Override
    public String toString() {
        return "Logistics{" +
                "trackId='" + trackId + '\'' +
                ", transport='" + transport + '\'' +
                ", isCod=" + isCod +
                ", timeline=" + timeline +
                '}';
    }
}
