/*
 * One page of customer orders, with the current page number and the total page count. The
 * presenter compares these two to decide whether more pages exist.
 */
package com.jalsalia.hhcws.mini.model.response;

import java.util.ArrayList;

public class MiniCustomOrderListResult {

    public ArrayList<MiniCustomOrder> list;

    public int pageNum;
    public int pageTotal;
}
