/*
 * One timeline step of a Logistics record; toString prints all three string fields inside quotes.
 */
package com.jalsalia.hhcws.order.model;

public class TrackTask {

    public String user;
    public String remark;
    public String time;

    @Override
    public String toString() {
        return "TrackTask{" +
                "user='" + user + '\'' +
                ", remark='" + remark + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
