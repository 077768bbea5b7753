/*
 * Order whose goods may be returned; hasReturnableGoods reports whether any goods entry has
 * returnAble set.
 */
package com.jalsalia.hhcws.returnorder.model;

import java.util.ArrayList;

/**
 * 可退货单模型
 */
public class ReturnOrder {
    public String orderId;
    public String orderSn;
    public ArrayList<ReturnGoods> goodsList;
    public boolean hasOXO;

    /**
     * Stops at the first returnable goods; a null or empty goodsList gives false.
     */
    public boolean hasReturnableGoods(){
        if(goodsList != null){
            for (ReturnGoods goods: goodsList) {
                if(goods.returnAble){
                    return true;
                }
            }
        }
        return false;
    }
}
