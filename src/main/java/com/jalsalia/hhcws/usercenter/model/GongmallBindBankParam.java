/*
 * Request parameter carrying only the card number, in encrypted string form.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class GongmallBindBankParam extends NewApiParam {

    public String bankcardNoEncrypt;

}
