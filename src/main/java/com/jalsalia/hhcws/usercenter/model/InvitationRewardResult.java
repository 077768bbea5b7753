/*
 * Invitation reward summary: totals kept as strings, plus a member list in which each member holds
 * its own reward rows.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class InvitationRewardResult {

    public String totalMember;
    public String issuedReward;
    public String unissuedReward;
    public ArrayList<Member> memberList;

    /**
     * Member and Reward are inner classes, not static ones, so creating one with new needs an
     * enclosing InvitationRewardResult instance.
     */
    public class Member {
        public String userNumber;
        public String avator;
        public String userNick;
        public int userLevel; // 用户等级

        public ArrayList<Reward> rewardList;
    }

    public class Reward {
        public String date;
        public String reward; //经验值
        public String sales;
        public String status; // 0: 待入账 1: 已入账(但是无收益)  2: 已入账(有收益)
        public String rewardName; //经验值描述
    }
}
