/*
 * One page of virtual orders, with the page number and the total page count.
 */
package com.jalsalia.hhcws.order.model;

import java.util.ArrayList;

public class VirtualOrderListResult {
    public ArrayList<VirtualOrder> list;
    public int pageNum;
    public int pageTotal;
}
