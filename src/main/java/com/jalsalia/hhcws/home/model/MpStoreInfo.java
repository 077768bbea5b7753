/*
 * Serializable store details: id, name, images, ad id and goods type count.
 */
package com.jalsalia.hhcws.home.model;

import java.io.Serializable;

public class MpStoreInfo implements Serializable {

    public String storeId; //唯品工厂店id
    public String storeName; //唯品工厂店名称
    public String storeImage; //唯品工厂店图片
    public String adId; //唯品工厂店adId
    public int goodsTypeNum; //唯品工厂店商品种类
    public String storeLogoImage; //封面
}
