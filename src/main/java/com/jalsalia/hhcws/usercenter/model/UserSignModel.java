/*
 * Holds the claim status code returned for a sign-in reward.
 */
package com.jalsalia.hhcws.usercenter.model;

public class UserSignModel {
    public int signStatus;//1 未领取  2 已领取
}
