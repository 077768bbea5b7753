/*
 * One page of marketing activities with the total count, page count, page number and page size.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.util.ArrayList;

public class GetMarketingActiviesResult {
   public ArrayList<MarketingActive> list;
   public int total;
   public int pageTotal;
   public int pageNum;
   public int pageSize;
}
