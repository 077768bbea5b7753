/*
 * Holds one shopper's order counts, sales total, and director and keeper rewards with their
 * percentages.
 */
package com.jalsalia.hhcws.mini.model.entity;

public class MyShopperDetail {
    public int orderNum;
    public String salesSum;
    public int deliveriedCount;
    public int unDeliveryCount;

    public String directorReward;
    public int directorRewardPercent;
    public String keeperReward;
    public int keeperRewardPercent;
}
