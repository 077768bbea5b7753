/*
 * Virtual-card checkout request naming the goods, size, store channel and store ID.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 虚拟卡检查订单参数
 */
public class VirtualCheckoutParam extends NewApiParam {

    /*虚拟卡商品ID*/
    public String goodsId;

    /*注明如果需要直接购买多件虚拟卡商品，可直接选择商品数量*/
    public String sizeId;

    public String storeSource;//绽放会渠道参数

    public String mpStoreId;//绽放会门店id

}
