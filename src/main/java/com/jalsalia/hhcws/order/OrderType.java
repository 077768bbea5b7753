/*
 * Order statuses with display titles and integer codes that are not consecutive, with Post using
 * -1. from() scans all constants for a matching code and throws IllegalArgumentException
 * otherwise, so from(2) and from(4) both throw.
 */
package com.jalsalia.hhcws.order;

public enum OrderType {
    All("全部",0),
    UnPay("待支付", 1),
    UnDeliver("待发货",3),
    Deliver("已发货", 5),
    Finished("已完成",7),
    Post("售后记录",-1),
    Canceled("已取消",6);


    String title;
    int value;

    OrderType(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public int to() {
        return value;
    }

    public String title() {
        return title;
    }

    public static OrderType from(int value){
        for (OrderType orderType:OrderType.values()){
            if (orderType.value == value){
                return orderType;
            }
        }
        throw new IllegalArgumentException("value值错了啊");
    }
}
