package com.jalsalia.hhcws.store.model.result;

/**
 * Order counts per status for the store.
 */
public class StoreOrderCountModel {
	/**
	 * "unpayNum": 待付款,
	 * "undeliverNum": 待发货,
	 *  "deliveredNum": 待收货,
	 */
	public int unpayNum;
	public int undeliverNum;
	public int deliveredNum;
}
