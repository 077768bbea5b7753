/*
 * One page of orders, with the current page and the total page count.
 */
package com.jalsalia.hhcws.order.model;

import java.util.ArrayList;

public class OrderListResult {
    public ArrayList<Order> list;
    public int page;
    public int pageTotal;
}
