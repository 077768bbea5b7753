/*
 * One payer's number, name and ID card, plus a selection flag.
 */
package com.jalsalia.hhcws.checkout.model;

public class PayerInfo {
    public String payerNo;
    public String payerName;
    public String payerIdCard;
    public boolean isSelected;
}
