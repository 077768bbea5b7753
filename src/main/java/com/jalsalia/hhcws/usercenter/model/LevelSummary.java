/*
 * Level page summary grouped into three nested parts: growth and level, daily sign progress within
 * a cycle, and share count against a maximum.
 */
package com.jalsalia.hhcws.usercenter.model;

public class LevelSummary {
    public static class Grow {
        //当前等级
        public int level;
        public int currentGrowth;
        public int lastMonthGrowth;
    }

    //签到赚经验值
    public static class SignSummary {
        public int signCycle;
        public int signedDays;
        public boolean todaySigned;
    }

    //分享赚经验值
    public static class ShareSummary {
        public int maxTimes;
        public int sharedTimes;
    }

    public Grow grow;
    public SignSummary signSummary;
    public ShareSummary shareSummary;
}
