/*
 * Holds the two page URLs the server returns for display.
 */
package com.jalsalia.hhcws.usercenter.model;

public class PageUrlModel {
    public String rightsPageUrl;  //会员权益页
    public String agreementPageUrl;  //数字合约页
}
