/*
 * One growth-value history row for a list adapter; every field is a string, so growth keeps its
 * sign as text, such as +20, and an orderSn of 0 marks a row not tied to an order.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class GrowthListModel extends BaseAdapterModel {

    /**
     *     变化描述，示例：任务变化成长值+20成长值，任务名称
     */
    public  String title;
    /**
     *     订单id，0为非订单相关成长值
     */
    public  String orderSn;
    /**
     *     订单描述
     */
    public  String orderDesc;
    /**
     *     启用时间，例：2017-09-16 15:00
     */
    public  String createTime;
    /**
     *     成长值，例：+20
     */
    public  String growth;

}
