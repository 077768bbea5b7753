/*
 * Two integer switches from the server, 1 to show, 0 to hide.
 */
package com.jalsalia.hhcws.usercenter.model;

public class UserCommonSwitch {
    public int isShowRecommendGoods; // 1表示要显示；0表示不显示
    public int isShowAtmosphere; // 1表示显示活动入口；0表示不显示
}
