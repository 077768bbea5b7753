/*
 * One marketing activity row; three helper methods test its integer status codes against fixed
 * values.
 */
package com.jalsalia.hhcws.usercenter.model;

public class MarketingActive {
    public String promoteId;
    /**
     * name : 线下专享活动
     * headImg :
     * promoteStatus : 1
     * promoteId : 1
     * grantStatus : 1
     */
    public int joinStatus;
    public int promoteType;
    public String headImg;
    public int promoteStatus;

    public String promoteStatusText;

    public long promoteBeginTime;

    public long promoteEndTime;

    public long joinBeginTime;
    public long joinEndTime;

    public String name;
    public int grantStatus;

    /**
     * Only the value 2 counts as over, so any other status, including the default 0 when the field
     * is absent, returns false; joinStatus and grantStatus below count only when exactly 1.
     */
    public boolean isOver() {
        return promoteStatus == 2;
    }

    public boolean isJoined() {
        return joinStatus == 1;
    }

    public boolean isGranted() {
        return grantStatus == 1;
    }
}
