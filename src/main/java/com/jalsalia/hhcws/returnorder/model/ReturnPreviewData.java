/*
 * Size id and quantity pair used as return preview data, set by the constructor.
 */
package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货申请预览的数据
 */
public class ReturnPreviewData {
    public String sizeId;
    public int num;

    public ReturnPreviewData(String sizeId, int num) {
        this.sizeId = sizeId;
        this.num = num;
    }
}
