/*
 * Response model for one mini store customer order, held as plain public fields. It carries the
 * order creator, per-user commission entries, base status info, the delivery address, product
 * lines with per-size rows, and amount totals. MiniCustomOrderPresenter sets baseInfo.loadedTime
 * when a page arrives and wraps each order in an adapter model. For display, that adapter model
 * gets only the first three products of a longer productList. OrderAddress is the only nested type
 * with logic: it joins the area and the street address into one display string.
 */
package com.jalsalia.hhcws.mini.model.response;

import android.text.TextUtils;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;

import java.util.ArrayList;
import java.util.List;

public class MiniCustomOrder {
    public OrderCreaterUserInfo orderCreaterUserInfo;

    public static class OrderCreaterUserInfo {
        public String userNickName;
        public String userAvatar;
    }

    public List<Commission> commissionList;

    public static class Commission {

        public int userType;//用户类型 2是我的下属 3非下属用户 4同等级用户
        public String userNickName;
        public String userAvatar;
        public int userRewardType; //0=>佣金门槛未达标    2=>不符合小店佣金规则    11=>小店分红金额    12=>小店分红金额
        public String userRewardMoney;
        public String userRewardCalc;
        public int userRewardPercent;
    }


    public static class BaseInfo {
        public String orderId;
        public String orderSn;
        public int payStatus; //0未支付 1已支付
        public String orderCreateTime;
        public int status;       //订单状态 0待付款，1待发货，3待收货，5是已完成, 8已取消, 9待提货 16已分享
        public String statusName;
        public int statusColor;//0 灰色，1橙色 2红色
        public long hourglass; //倒计时还可以付款的分钟数
        public int returnBtn; // 8 是否可申请退款
        public int cancelBtn; //大于0 标识可以取消订单，作为获取倒计时的标识
        public int payBtn;    //大于0 标识可以去支付，作为获取倒计时的标识
        public String returnId; //退货退款信息Id
        public boolean hasOXOUploadNo; // true 表示该订单oxo物流号上传错误
        public int transportBtn;//要物流   -1  么有   -4  么有
        public int deliveryBtn;//要提货  -1  么有   其他 有

        public String totalCommission;
        public String totalProxyPrice;
        public int isStoreOrder;

        /**
         * Not filled by the presenter from the response. MiniCustomOrderPresenter.assemble writes
         * System.currentTimeMillis() here, so every order of one page carries the same load
         * timestamp.
         */
        public long loadedTime;

    }

    public static class OrderAddress {
        public String mobile;
        public String addressId;
        public String transportDay;//配送时间天数 整数 类似送货时间安排可多选  暂时不要

        public String areaName;
        public String address;
        public String consignee;

        /**
         * Puts the area name first, then a space and the street address. An empty area, or the
         * literal text "null" in any case, is skipped, and the "我不清楚" marker is stripped from the
         * area. Example: areaName "广东.我不清楚" with address "X路1号" gives "广东 X路1号". With no usable
         * area, the result starts with the space, as " X路1号", and with neither part it is "".
         */
        public String getFullAddressName() {
            String fullName = "";
            if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
                fullName = fullName + areaName;
                // The dotted form is removed first, so the separator before the marker goes with
                // it. Reversing the two replace calls would leave a trailing dot on the area.
                fullName = fullName.replace(".我不清楚", "");
                fullName = fullName.replace("我不清楚", "");
            }
            if (!TextUtils.isEmpty(address)) {
                fullName += " " + address;
            }
            return fullName;
        }
    }

    /**
     * Product line that extends BaseAdapterModel so it can serve as a list item model. The sizes
     * list holds per-size price, quantity and return counts.
     */
    public static class OrderProduct extends BaseAdapterModel {
        public String id;  //商品ID
        public String sn;   //商品编号
        public String image;  //商品图片
        public String brandId;  //商品品牌ID
        public String brandNameEn; //品牌英文名
        public String brandNameCn; //品牌中文名
        public String name;  // 商品名字
        public int againAdd; //1内还是0内
        public String color; // 颜色
        public ArrayList<Size> sizes;
        public int isSupportReturn; //是否支持退货
        public List<String> limitSaleAreas;//限制购买城市
    }

    public static class Size {
        public String sizeId;
        public String name; //尺寸
        public String sizePrice; //商品单价
        public int num; //购买份数
        public int returnNum; //退货件数
        public int status; //无法退货说明
        public String remark; //备注
        public String commission; //佣金
        public String price;//售价
        public String groupBuyPrice;//拼团商品价格
        public String afterFavPrice;//到手价
        public String proxyPrice;
    }

    public static class Amounts {
        public String goodsTotal; //商品总金额
        public String goodsFavTotal; //总优惠金额
        public String shippingFee; //总配送费用
        public String realPayTotal; //总实付金额
        public String commission; // 佣金
        public String virtualMoney;//别一个结算金额
    }

    public OrderAddress userAddress;
    public ArrayList<OrderProduct> productList;
    public BaseInfo baseInfo;
    public Amounts amounts;


}
