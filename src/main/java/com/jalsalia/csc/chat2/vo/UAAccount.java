/*
 * A plain value holder for an account number and a token, each read and written only through its
 * own getter and setter.
 */
package com.jalsalia.csc.chat2.vo;

public class UAAccount {
    private String ua_account_num;
    private String ua_token;
    public String getUa_token() {
        return ua_token;
    }
    public void setUa_token(String ua_token) {
        this.ua_token = ua_token;
    }
    public String getUa_account_num() {
        return ua_account_num;
    }
    public void setUa_account_num(String ua_account_num) {
        this.ua_account_num = ua_account_num;
    }
}
