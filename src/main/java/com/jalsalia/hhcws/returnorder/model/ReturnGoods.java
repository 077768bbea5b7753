/*
 * Serializable description of one product in a return. It holds brand and name text, image, ids,
 * and the sizes that can be returned, each with its selection, count and chosen reason. It also
 * holds the reasons offered. hasSelectedReturning scans the sizes for any that is marked selected.
 */
package com.jalsalia.hhcws.returnorder.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 退货商品信息
 */
public class ReturnGoods implements Serializable{
    public String name;         // 商品名称
    public String brandCn;      // 品牌中文名称
    public String brandEn;      // 品牌英文名称
    public String image;        // 商品图片
    public String goodsId;     // 商品id
    public String sn;
    public ArrayList<ReturnSize> sizes;    // 退货的单品
    /**
     * Defaults to true, and ReturnOrderAdapter then reads the price of sizes.get(0).
     */
    public boolean showSizePrice = true;       // 是否显示尺寸的价格
    public boolean returnAble;          // 是否可退货

    public ArrayList<ReturnReason> reasonList;     // 退货的原因列表
    public boolean supportsReturnPickUp;



    /**
     * Returns true at the first size with selected set; null or empty sizes give false.
     */
    public boolean hasSelectedReturning(){
        if(sizes != null){
            for (ReturnSize size : sizes) {
                if(size.selected){
                    return true;
                }
            }
        }
        return false;
    }

    public static class ReturnSize implements Serializable{
        public String sizeId;
        public String name;         // 商品尺寸的名称
        public String price;        // 商品尺寸的价格
        public int num;             // 商品购买的数量
        public boolean selected;
        /**
         * Starts at 1, so a newly selected size counts one piece until it is changed.
         */
        public int selectCount = 1;
        public ReturnReason selectedReason;
    }

    public static class ReturnReason  implements Serializable{
        public String reasonId;
        public String reasonInfo;
    }
}
