/*
 * Service order row with its money values held as strings and an integer status that getStatusName
 * turns into a display label.
 */
package com.jalsalia.hhcws.mini.model.response;

public class MiniServiceOrder {
    public String orderSn;
    public String orderCreateTime;
    public String salePrice;
    public String reward;
    public String giveTime;
    public int status; //0.待确认 1.待发放 2.已发放, 9.已失效

    /**
     * Maps codes 0, 1, 2 and 9 to their own labels. Any other code, such as 5, falls back to the
     * same label as 0.
     */
    public String getStatusName() {
        if (status == 0) {
            return "待确认";
        } else if (status == 1) {
            return "待发放";
        } else if (status == 2) {
            return "已发放";
        } else if (status == 9) {
            return "已失效";
        } else {
            return "待确认";
        }
    }
}
