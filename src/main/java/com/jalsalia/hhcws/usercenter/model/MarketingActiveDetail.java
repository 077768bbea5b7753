/*
 * Detail of one marketing activity: times, status codes, image addresses with their width and
 * height, join info, and advert entries for jumps.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.jalsalia.hhcws.home.model.AdvertModel;

import java.util.ArrayList;

/**
 * 活动详情
 */
public class MarketingActiveDetail {

    public static class JoinInfo {
        public int grantStatus;
        public String saleMoney;
        public String rewardMoney;
    }

    /**
     * promoteId :
     * detailImgWidth : 555
     * joinInfo : {"saleMoney":"","rewardMoney":"","grantStatus":1}
     * promoteBeginTime: 201800930
     * ruleImgHeight : 1200
     * name :
     * ruleImgWidth :  555
     * detailImg :
     * promoteEndTime: 20180930
     * promoteType :
     * promoteStatus :
     * ruleImg :
     * detailImgHeight : 1400
     */

    public long promoteBeginTime;

    public long promoteEndTime;

    public int btnStatus;

    public String promoteId;
    /**
     * Width and height arrive as integers next to each image; the sample lists 555 by 1400 for the
     * detail image and 555 by 1200 for the rule image.
     */
    public int detailImgWidth;
    public JoinInfo joinInfo;
    public int ruleImgHeight;
    public String name;
    public int ruleImgWidth;
    public String detailImg;
    public int promoteType;
    public int promoteStatus;
    public String ruleImg;
    public int detailImgHeight;

    /**
     * 跳转位置
     */
    public ArrayList<AdvertModel> adList;
}
