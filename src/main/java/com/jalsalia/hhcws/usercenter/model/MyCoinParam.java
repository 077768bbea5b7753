/*
 * Paged coin ledger request in which type selects the account, with the codes listed on that
 * field.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class MyCoinParam extends NewApiParam{

    /**
     *页码
     */
    public int pageNum;
    /**
     *每页数量
     */
    public int pageSize;

    /** 1=拼好货帐号虚拟币 ,4=得客虚拟币 */
    public int type;
}
