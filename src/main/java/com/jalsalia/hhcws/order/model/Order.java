/*
 * Order record kept in public fields, with nested types for the shipping address, buyer info,
 * products, sizes and amounts. Most button and type flags are ints where 1 means yes, and
 * isGroupBuy() turns one of them into a boolean. hourglass and loadedTime together let the list
 * work out how many seconds are left to pay, and getFullAddressName builds a display address from
 * the area name and the street address.
 */
package com.jalsalia.hhcws.order.model;

import android.text.TextUtils;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.jalsalia.hhcws.checkout.model.PayerInfo;

import java.util.ArrayList;
import java.util.List;

public class Order{

    public static class CUserInfo {
        public String cuserNickName;
        public String cuserAvatar;
    }

    /*订单收货地址类*/
    public static class OrderAddress{
        public String addressId;/*地址id*/
        public String transportDay;
        public String address;/*地址描述*/
        public String consignee;/*收件人*/
        public String areaName;/*地区全称*/
        public String mobile;/*收件人手机号*/

        /**
         * The area name is skipped when it is empty or the text "null" in any case. The
         * placeholder is removed together with its leading dot first, and then on its own, so
         * "A.B.我不清楚" becomes "A.B" with no trailing dot. The address always follows a space, so an
         * empty area gives " Street".
         */
        public String getFullAddressName(){
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
                /* 去掉地区名中的“我不清楚”占位 */
                sb.append(areaName);
                // The dotted form must be replaced before the bare form; in the other order a dot
                // would be left at the end.
                String pre = ".我不清楚";
                sb = new StringBuilder(sb.toString().replace(pre, ""));
                pre = "我不清楚";
                sb = new StringBuilder(sb.toString().replace(pre, ""));
            }
            if (!TextUtils.isEmpty(address)) {
                sb.append(" ");
                sb.append(address);
            }
            return sb.toString();
        }
    }

    public String returnId;/*售后服务单号，逗号分隔*/
    public long hourglass;/*订单待支付剩余秒数，不大于0表示过期，大于0表示未过期，不展示此项是表示不用处理*/
    public boolean isHaitaoOrder;/*是否是跨境(海淘)*/
    public boolean isUpdateHaitaoPayer;/*是否可以修改跨境代付人*/
    public boolean isSupportsReturnPickUp;/*是否支持退货到家*/
    public PayerInfo payerInfo;/*跨境代付人*/
    public String channelName;/* 频道名称*/
    /**
     * The adapter subtracts this millisecond timestamp from System.currentTimeMillis() and turns
     * the difference into seconds elapsed since hourglass was valid.
     */
    public long loadedTime;/*订单待支付，当前有效，为了校正本地时间并修正剩余时间而增加的*/
    public boolean hasOXOUploadNo;/*是否上传身份证*/
    public String totalGroupBuyPrice;/*所有商品团购价格之和*/
    public int goodsBackWay;/*退货方式*/
    public String totalProxyPrice;/*所有商品代理价格之和*/
    public Amounts amounts;/*价钱*/
    public int status;
    public int showReturnBtn;/*（退货权限判断，1 显示 ，0 隐藏）*/
    public String orderId;
    /**
     * The virtual-order list shows its cancel button only when this is 1.
     */
    public int cancelBtn;/*(1 、0)*/
    public String totalCommission;/*红人订单总佣金*/
    public int payStatus;
    public int showTransportBtn;/*（1 、0）*/
    public int deliveryBtn;/*(1 、0)*/
    public int isGroupBuy;/*是否为团购( 0不是，1是)*/
    public CUserInfo cuserInfo;
    public int isNewPersonGift;/*是否是新人有礼里面的商品（1是，0不是）*/
    public String orderSn;
    public int isStoreOrder;/*是否小店订单， 1 是 0 不是*/
    public ArrayList<OrderProduct> productList;/*订单对应的商品列表*/
    /**
     * The virtual-order list sets this to 0 when its payment countdown finishes.
     */
    public int payBtn;/*(1 、0)*/
    public String statusName;
    public String orderCreateTime;
    public OrderAddress userAddress;/*订单收货人地址*/
    public int statusColor;/*订单状态颜色标识 1是主色调*/

    public boolean isGroupBuy() {
        return isGroupBuy == 1;
    }

    /**
     * True only for status codes 28, 40 to 42, 44 to 49, 51, 52 and 54 to 59; any other code,
     * including 43, 50 and 53, gives false.
     */
    public boolean isReturnStatus(){
        switch (status){
            case 28:
            case 40:
            case 41:
            case 42:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                return true;
            default:
                return false;
        }
    }

    /**
     * 订单商品列表的商品信息
     */
    public static class OrderProduct extends BaseAdapterModel {
        public String id;/*商品ID */
        public String sn;/*商品编码*/
        public String name;/*商品名称*/
        public String brandId;/*品牌ID*/
        public List<String> limitSaleAreas;/*限制销售地区*/
        public int isSupportReturn;/*是否支持7天无理由退货（0.不支持 1.支持)*/
        public String brandNameCn;/*品牌中文名*/
        public String brandNameEn;/*品牌英文名*/
        public String image;
        public int againAdd;/*是否可以加入购物车（0不可以，1可以）*/
        public String color;/*颜色*/
        public ArrayList<Size> sizes;/*尺码*/
    }

    /**
     * One size line of an order product; amounts are kept as strings and counts as ints.
     */
    public static class Size {
        public String sizeId;
        public String sizePrice;/*显示的金额*/
        public String commission; /*红人佣金*/
        public int status;
        public String proxyPrice;
        public String groupBuyPrice;
        public String remark;
        public int num;
        public String price;
        public int returnNum;
        public String afterFavPrice;
        public String name;
    }

    /**
     * All amounts are strings; the list adapter shows realPayTotal as it is, after a currency
     * prefix.
     */
    public static class Amounts {
        public String goodsFavTotal;/*优惠金额*/
        public String realPayTotal;/*实付金额*/
        public String goodsTotal;/*商品金额*/
        public String shippingFee;/*已省运费*/
        public String virtualMoney;
    }
}
