/*
 * Virtual-card order request adding an account to goods, size, store channel and store ID.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * 虚拟卡订单参数
 */
public class VirtualCreateOrderParam extends NewApiParam {

    public String account;
    public String goodsId;
    public String sizeId;

    public String storeSource;//绽放会渠道参数

    public String mpStoreId;//绽放会门店id
}
