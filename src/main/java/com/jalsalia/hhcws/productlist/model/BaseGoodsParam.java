/*
 * Shared filter, sort and paging fields for goods list requests, extended by BrandGoodsParam and
 * GroupGoodParamModel. nonoCondition reports whether any main filter is set, and resetCondition
 * clears the filters while leaving keyword, sort and paging as they are.
 */
package com.jalsalia.hhcws.productlist.model;

import android.text.TextUtils;

import com.synerel.sdk.api.NewApiParam;
import com.synerel.sdk.api.VipAPIIgnore;

public class BaseGoodsParam extends NewApiParam {
    public String keyword;
    public String brandSns;
    public String cateIdOne;
    public String cateIdThree;

    public String minPrice;
    public String maxPrice;

    @VipAPIIgnore
    public SortModel sortModel;
    public String sort;// 排序
    public String sizeIds;// 尺码id集合(逗号分割)
    public String saleTimeType;//上新天数集合(逗号分割)

    public String warehouse;// 订单仓库
    public int pageNum;
    public int pageSize;

    public String searchSource;

    public int storeOnly;///1-专柜 0-总品牌

    public String user_token;// 登录时的用户
    public String user_secret;

    /**
     * True only when the price range, brandSns, both category ids and keyword are all null or
     * empty. sizeIds, sort and saleTimeType are not checked. For example, minPrice "100" with
     * everything else null gives false.
     */
    public boolean nonoCondition() {
        return TextUtils.isEmpty(minPrice)
                && TextUtils.isEmpty(maxPrice)
                && TextUtils.isEmpty(brandSns)
                && TextUtils.isEmpty(cateIdOne)
                && TextUtils.isEmpty(cateIdThree)
                && TextUtils.isEmpty(keyword);
    }

    /**
     * Keeps keyword, so after a reset nonoCondition still returns false while a search term is
     * set. sizeIds is cleared here even though nonoCondition does not look at it.
     */
    public void resetCondition() {
        this.minPrice = null;
        this.maxPrice = null;
        this.brandSns = null;
        this.cateIdOne = null;
        this.cateIdThree = null;
        this.sizeIds = null;
    }
}
