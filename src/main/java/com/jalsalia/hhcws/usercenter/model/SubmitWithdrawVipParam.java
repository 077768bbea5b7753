/*
 * Withdrawal request for the vip path: amount and password, no card.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class SubmitWithdrawVipParam extends NewApiParam {
    public String amount; // 10.00
    public String password;
}
