/*
 * Per-size entry for a return request: size id, quantity and chosen reason id, all set by the
 * constructor.
 */
package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货上门申请提交的data
 */
public class ReturnGoodsSubmitData {
    public String sizeId;
    public int num;
    public String reasonId;

    public ReturnGoodsSubmitData(String sizeId, int num,String reasonId) {
        this.sizeId = sizeId;
        this.num = num;
        this.reasonId = reasonId;
    }
}
