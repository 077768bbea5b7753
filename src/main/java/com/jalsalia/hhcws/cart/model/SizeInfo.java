/*
 * One size of a good, with price strings, stock, buy limits and the chosen quantity num; it
 * extends BaseAdapterModel so it can serve as an adapter row. Its selection state is not stored
 * here but read from the cart held by CartSupport.
 */
package com.jalsalia.hhcws.cart.model;

import android.text.TextUtils;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.cart.support.CartSupport;

import java.io.Serializable;

/** 商品中的某个尺码 */
public class SizeInfo extends BaseAdapterModel implements Serializable {

	public String sizeName; // 尺码名称
	public String sizeId;

	/** 标题备注,例如 --- 售罄 */
	public String remark;

	public int stock; // 数量 0,1,2,3
	public String marketPrice;
	public String jalsaliaPrice;
	public boolean available;// 是否可领取
	public String favAfterPrice; // 满立减金额；例如300
	public String couponAfterPrice; // 最终价："-1"表示无
	public int rewardType; // 积分类型 1:实时 2:定期
	public int buyMaxNum; // 每次购买的最大数
	public int buyMinNum; // 最小数
	//成功绩效
	public String rewardMoney;
	/** 靠这个从下层往上更改数量 */
	public int num;

	/** 选中 */
	public boolean isSelected() {
		// Selection rule from the shared requestSizeIds: null selects every size, empty selects
		// none, otherwise a non-empty sizeId must equal an entry; getCartInfo must not return null
		// here.
		CartInfo cartInfo = CartSupport.getInstance().getCartInfo();
		if (cartInfo.requestSizeIds == null) {
			return true;
		}
		if (cartInfo.requestSizeIds.isEmpty()) {
			return false;
		}
		if (TextUtils.isEmpty(sizeId)) {
			return false;
		}
		for (String selected : cartInfo.requestSizeIds) {
			if (selected.equals(sizeId)) {
				return true;
			}
		}
		return false;
	}
}
