package com.jalsalia.hhcws.store.model.param;

import com.synerel.sdk.api.NewApiParam;

/**
 * @Description 获取店铺商品列表
 */
public class StoreManageParam extends NewApiParam {
    //商品的上下架标识。1表示上架商品，0表示下架商品，2表示审核中上架商品，-1表示审核不通过商品
    public int isOnSale;
    //定义时间范围。0表示当天，1表示近一月。
    public int saleTimeType;
    //分页当前页面号，从1开始
    public int page;
    //每页的数量
    public int pageSize;
    //1-拼新商品
    public int isGroupBuy;
}
