package com.jalsalia.hhcws.usercenter.model;

/**
 * Each nested config uses ints 0/1 rather than booleans, and any section may be null if it is
 * absent.
 */
public class CommonConf {

    public ThirdChannelIntroduce  thirdChannelIntroduce;
    public ThirdChannel  thirdChannel;
    public Ugc ugc;

    public static class Ugc{
        public int allowModify;//是否允许修改 0-不允许 1-允许
    }

    public static class ThirdChannelIntroduce {
        public int showIntroduce; //是否展示推荐三方渠道邀请好友 0-不展示 1-展示
    }

    public static class ThirdChannel {
        /** 查看是否有可用的授权Id 0：未授权 1：已授权 **/
        public int  channelAuthorizeFlag;
        /** 是否显示入口 0：不显示 1：显示 **/
        public int  showThirdChannel;
    }

}
