/*
 * Holds one shopper's profile and totals, mostly as strings; it is Serializable so it can be put
 * into Bundles or Intents.
 */
package com.jalsalia.hhcws.mini.model.entity;

import java.io.Serializable;

public class MyShopperInfo implements Serializable {
    public String userId;
    public String userNick;
    public String avator;
    public String account;
    public String registerTime;
    public String saleSum;
    public String commissionSum;
    public String orderCnt;
}
