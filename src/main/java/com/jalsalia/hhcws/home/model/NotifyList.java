/*
 * One page of notices together with the pageNum and pageTotal values returned alongside it.
 */
package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;

public class NotifyList {

    public ArrayList<Notify> noticeList;
    public int pageNum;
    public int pageTotal;
}
