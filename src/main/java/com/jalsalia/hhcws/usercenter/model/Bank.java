/*
 * Plain data holder for one card entry with type, sign number and info strings.
 */
package com.jalsalia.hhcws.usercenter.model;

public class Bank {
    /** 卡类型*/
    public String cardType;
    /** 卡签约号*/
    public String cardSignNo;
    /** 银行卡标识*/
    public String cardInfo;
}
