/*
 * Virtual product entry with ids, store fields, and the sale price and face value kept as strings.
 */
package com.jalsalia.hhcws.order.model;

import android.text.TextUtils;

public class VirtualProduct {
    public String goodsId;

    public String sizeId;
    public String salePrice;
    public String goodsName;
    public String storeSource;
    public String mpStoreId;
    public String faceValue;/*商品面值*/

    /**
     * 商品是否可用
     * @return true：启用，false：不能启用
     */
    public boolean isEnable(){
        // True only when goodsId, sizeId, storeSource and mpStoreId are all non-null and
        // non-empty; salePrice, goodsName and faceValue are not checked.
        return !TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(sizeId) && !TextUtils.isEmpty(storeSource) && !TextUtils.isEmpty(mpStoreId);
    }
}
