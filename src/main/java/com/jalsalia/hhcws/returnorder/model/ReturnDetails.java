/*
 * Plain data holder for one return order's details. It has money amounts kept as strings, visit
 * time fields, and flags for changing time or address or cancelling. It also holds progress name,
 * time and description, the status code, the return address and the returned goods. It has no
 * methods, and every field is public.
 */
package com.jalsalia.hhcws.returnorder.model;

import java.util.ArrayList;

/**
 * 退货单详情信息
 */
public class ReturnDetails {
    public String returnTotalMoney; // 退货总价
    public String returnAmount; // 运营商处理的退货金额
    public int returnsVisitStatus;  // 退货单显示退货时间

    public String returnsVisitHour;  // 退货时间段
    public String returnsVisitTime; //退货时间
    public String returnsVisitTimeName;// 退货时间 带星期
    public boolean canUpdateTime;  // 可以修改退货时间

    public boolean canUpdateAddr;

    public boolean canCancel;                                // 可以取消退货单
    public String orderSn;
    public ReturnAddress returnAddressInfo;
    public String progressName;                           // 退货状态名称
    public String returnProgressTime;        // 退货进度时间
    public String returnProgressDesc;
    public String returnStatus;                       // 退货状态码
    public String returnId;
    /**
     * Items of the same ReturnGoods type that ReturnOrderAdapter renders.
     */
    public ArrayList<ReturnGoods> goodsList;
    public int isStoreOrder;
    public int goodsBackWay; // 退货方式
    public boolean showCancelReturnBtn;
    public boolean hasOXO;
    public int transportStatus;
}
