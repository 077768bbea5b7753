/*
 * Signing request that sends name, ID number, card number and phone encrypted, together with the
 * exchange id and an integer certificate type.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GongmallSignContractParam extends NewApiParam {

    //用户姓名加密
    public String idNameEncrypt;
    //身份证号码(加密)
    public String idNumberEncrypt;
    //银行卡号(加密)
    public String bankcardNoEncrypt;
    //签约手机号(加密)
    public String phoneEncrypt;
    //节点id
    public String exchangeId;
    //证件类型
    public int certificateType;

}
