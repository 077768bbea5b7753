/*
 * Counts of unpaid orders and unread notifications.
 */
package com.jalsalia.hhcws.home.model;

/**
 * @ClassName: HomeMsgCount
 */
public class HomeMsgCount {

    public int unpayCount;
    public int unreadNotifyCount;

    /**
     * True only when the other object is non-null and has the same unpaid count; the unread count
     * is ignored.
     */
    public boolean checkUnpayCount(HomeMsgCount homeMsgCount) {
        return homeMsgCount != null && homeMsgCount.unpayCount == this.unpayCount;
    }

}
