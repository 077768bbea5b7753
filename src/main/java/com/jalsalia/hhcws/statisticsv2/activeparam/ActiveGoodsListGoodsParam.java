package com.jalsalia.hhcws.statisticsv2.activeparam;

/**
 * Goods list click event; the constructor fills only index, keyword and goodsId, and the other
 * fields are set by the caller.
 */
public class ActiveGoodsListGoodsParam extends CpEventParam {

	public String module;  // 必须
	public String categoryid; // 必须 , 没有 categoryname 为 “”
	public String categoryname; // 必须
	public String adId; //非必须 编号
	public String zoneId; //非必须 专场id
	public String index; // 必须，商品列表位置
	public String keyword; // 非必须 大牌馆中文关键字
	public String goodsId; // 必须 ,商品ID
	public String area; // 必须
	public String recommended_goodsId; // 非必须 , 推荐理由id 如果有就传

	public ActiveGoodsListGoodsParam(String index, String keyword, String goodsId) {
		this.index = index;
		this.keyword = keyword;
		this.goodsId = goodsId;
	}
}
