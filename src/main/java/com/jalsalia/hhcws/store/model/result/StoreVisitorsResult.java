package com.jalsalia.hhcws.store.model.result;

import java.util.ArrayList;

/**
 * Paging envelope for store visitors.
 */
public class StoreVisitorsResult {
	public int totalNum;
	public int pageNum;
	public int pageTotal;
	public ArrayList<StoreVisitor> list;
	
	/*"totalNum": 总数,
		"pageNum": 当前页,
		“pageTotal”:总页数,
		"list": [
{
     "avatar":  头像,
     "userNick": 昵称,
     "visitTime": “访问时间”
 }
 ]*/
}
