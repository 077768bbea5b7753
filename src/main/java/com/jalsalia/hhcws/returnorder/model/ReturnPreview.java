package com.jalsalia.hhcws.returnorder.model;

/**
 * 退货单预览的model
 */
public class ReturnPreview {
    /**
     * Amounts are kept as strings as received; nothing here does arithmetic on them.
     */
    public String payAmount;        // 付款的金额
    public String returnMoney;  // 退货总金额
    public String returnVirtualMoney;   // 退款的货币金额
    public String returnFee;    // 退货费用
    public String returnFeeMsg; // 退货费用描述
    public ReturnAddress returnAddressInfo;    // 退货地址
}
