/*
 * Customer entry shown in the mini store customer list, with identity, contact, owner nickname,
 * and last visit and purchase times. It implements Serializable so a whole instance can go through
 * standard Java serialization.
 */
package com.jalsalia.hhcws.mini.model.response;

import java.io.Serializable;

public class MiniCustomer implements Serializable {
    public String customerId;
    public String userNick;
    public String avator;
    public String phone;
    public String ownerUserNick;
    public String lastVisitTime;
    public String lastBuyTime;

    public int recommendType;//推荐类型 0普通推荐, 1邀请推荐, 2开通链接推荐

}
