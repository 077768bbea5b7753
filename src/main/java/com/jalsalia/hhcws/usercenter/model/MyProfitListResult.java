/*
 * Paged profit list response: current page, total pages, order rows.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.List;

public class MyProfitListResult {
    public int page; // 	当前页面
    public int pageTotal; // 	总共页面
    public List<MyProfitOrderModel> list;
}
