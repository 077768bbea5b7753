/*
 * One time slot of a limited sale, with start and end times, labels, a status code and ad ids.
 */
package com.jalsalia.hhcws.productlist.model;

public class LimitedGoodsTimeline {
    public long endTime;
    public long startTime;
    public String title;//13:00~15:00
    public String statusName;//"19.12 星期一"
    public int status;// 0-（正在进行）1-（距开抢结束）
    public String adIds;

}
