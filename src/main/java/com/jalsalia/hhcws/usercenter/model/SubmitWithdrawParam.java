/*
 * Withdrawal request carrying amount, the target card's sign number and a password.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class SubmitWithdrawParam extends NewApiParam {
    public String amount; // 10.00,
    public String cardSignNo;
    public String password;
}
