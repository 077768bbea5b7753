package com.jalsalia.hhcws.usercenter.model;

/**
 * "type": 「0预估」「1已整理」「2已发放」「3回购」「4调账」「5销售额」「6售后扣款」，
 */
public class MyProfitOrderModel {
    public String orderSn; // N1650856988
    public String title; // 商品名称
    public String proxyPrice; // 文案: 分红比例优化
    public String reward; // ¥3.74
    public String status; // 整理中
    public String date; // 10-31 02:36
    public String grantDate; // 来源 10-31 02:36
    public int type;
    public String note; // 注释
}
