package com.jalsalia.hhcws.cart.model;

import com.jalsalia.hhcws.productlist.model.CouponInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodInfo {

    /** 92054-R430-082-S */
    public String sn;
    public String goodId; // 商品id
    public String brandStoreName;
    public String brandStoreEngName;
    public int goodTypeNum;
    public String goodName; // 商品名称
    public String goodImage; // 商品图片
    public String goodDesc; // 商品描述
    public String brandName; // 品牌名称
    public String adId;
    public int goodNum; // 商品数量
    public String finalPrice;// 最终价格，含服务项
    public String jalsaliaPrice;
    /** cod200.00 */
    public String goodTotalPrice;
    public List<CouponInfo> couponList; // 优惠券
    public List<CouponInfo> vipCouponList; // 域策优惠券
    public boolean isHaitao; // CartType
    public String limitBuyDesc;// 限时购UI显示字样
    public boolean limitBuyFlag;// 限时购标识(true:是)

    public List<SizeInfo> sizes;

    public String unSaleDateTimeFormat; // 更改距离失效时间形如 2.5小时

    public String sizeTableId;
    public String sizeTableImage;
    public String color;

    public boolean isTheLastLine; // 是否是组最后一个元素
    public boolean isTheFirstLine;

    /** 预定 支持尺码返回活动编号和商品限制数量 领劵 */
    public int minBuyNum;
    public int maxBuyNum;
    public int limitBuyNum;
    public String remark;
    public boolean available;// 是否可领取
    /**
     * Empty or null means the good belongs to no activity and is listed ungrouped.
     */
    public String activeNo;

    /** 有任一尺码被选中且数量大于0 */
    public boolean isSelected() {
        // A size counts only if SizeInfo.isSelected and num is above zero, so a listed size with
        // num 0 does not select the good.
        for (SizeInfo size : sizes) {
            if (size.isSelected() && size.num > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rule as isSelected, listing every matching size of this good instead of
     * stopping at the first.
     */
    public List<String> getSelectedSizeIds() {
        List<String> selectedIds = new ArrayList<>();
        for (SizeInfo size : sizes) {
            if (size.isSelected() && size.num > 0) {
                selectedIds.add(size.sizeId);
            }
        }
        return selectedIds;
    }

}
