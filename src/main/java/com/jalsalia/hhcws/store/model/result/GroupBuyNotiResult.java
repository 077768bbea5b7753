/*
 * One page of group-buy notice entries, with the total count and paging counters.
 */
package com.jalsalia.hhcws.store.model.result;

import com.jalsalia.hhcws.store.model.GroupBuyNotiInfo;

import java.util.List;

public class GroupBuyNotiResult {
	public int total;
	public int pageNum;
	public int pageSize;
	public int pageTotal;
	public List<GroupBuyNotiInfo> list;
}
