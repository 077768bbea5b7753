/*
 * Generic page of results: the item list plus the total, page number, page size and page count.
 */
package com.jalsalia.hhcws.utils.api;

import java.util.List;

public class PageResponse<T> {

    public int total;
    public int pageNum;
    public int pageSize;
    public int pageTotal;
    public List<T> list;
}
