/*
 * Order-status tabs, each with a display title and a consecutive code from 0 to 5. to() returns
 * the code, and from() maps a code back by scanning every constant, so from(3) gives Deliver while
 * from(6) throws IllegalArgumentException.
 */
package com.jalsalia.hhcws.order;

public enum MiniOrderType {
    All("全部",0),
    UnPay("待支付", 1),
    UnDeliver("待发货",2),
    Deliver("已发货", 3),
    Finished("已完成",4),
    Post("售后记录",5);

    String title;
    int value;

    MiniOrderType(String title, int value) {
        this.title = title;
        this.value = value;
    }

    public int to() {
        return value;
    }

    public String title() {
        return title;
    }

    public static MiniOrderType from(int value){
        for (MiniOrderType orderType:MiniOrderType.values()){
            if (orderType.value == value){
                return orderType;
            }
        }
        throw new IllegalArgumentException("value值错了啊");
    }
}
