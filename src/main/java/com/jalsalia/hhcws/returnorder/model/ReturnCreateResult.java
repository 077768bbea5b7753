/*
 * Single-field result holding the new return order's id string.
 */
package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货单创建后的返回id
 */
public class ReturnCreateResult {
    public String returnId;
}
