/*
 * Serializable bound-card entry with a review status from the server and an isSelect flag set
 * locally to mark the chosen card.
 */
package com.jalsalia.hhcws.usercenter.model;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class GongmallBindBankInfo implements Serializable {
    public String bankCode;
    public String bankShowName;
    public String bankName;
    public String bankLogo;
    public String id;
    //0待审核 1审核通过 2失败
    public int status;

    //自定义字段 标识是否选中银行卡
    public boolean isSelect;
}
