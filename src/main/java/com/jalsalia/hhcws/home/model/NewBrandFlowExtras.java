/*
 * Serializable extras for the new brand flow, with ad ids, color and coupon numbers, plus a pager
 * flag that defaults to true.
 */
package com.jalsalia.hhcws.home.model;

import java.io.Serializable;

/**
 * @ClassName: NewBrandFlowExtras
 */
public class NewBrandFlowExtras implements Serializable {

    public String flowAdId;
    public String hideAdIds;
    public boolean goodsIsViewPager = true;
    public String color;

    public String shareAdId;
    public String adIds; // 从爆品进去使用
    public String couponNos;
}
