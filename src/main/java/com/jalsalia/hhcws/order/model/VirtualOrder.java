/*
 * Order with one virtual product attached. The list adapter passes vlifeInfo to the product row
 * and leaves that row empty when vlifeInfo is null. VirtualProductInfo holds the goods and size
 * ids, the operator and region, prices as strings, and an account value.
 */
package com.jalsalia.hhcws.order.model;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

public class VirtualOrder extends Order {
    public VirtualProductInfo vlifeInfo;

    public static class VirtualProductInfo extends BaseAdapterModel {
        public String goodsId;/*商品id*/
        public String sizeId;/*商品尺码id*/
        public String goodsSn;/*商品编码*/
        public String operator;
        public String region;/*区域*/

        public String goodsName;/*商品名称*/
        public String salePrice;/*商品售价*/
        public String faceValue;/*面值*/
        public String goodsImage;/*预览图*/

        public String account;
    }
}
