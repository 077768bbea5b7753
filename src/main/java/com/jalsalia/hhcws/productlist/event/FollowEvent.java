/*
 * Event pairing brandSn with an isFollow flag, both public and mutable.
 */
package com.jalsalia.hhcws.productlist.event;

/**
 * 关注事件
 *
 */
public class FollowEvent {

    public String brandSn;
    public boolean isFollow;
}
