/*
 * Add-payer request carrying the payer number plus payerNameCipher and payerIdCardCipher values.
 */
package com.jalsalia.hhcws.checkout.model.param;

import com.synerel.sdk.api.NewApiParam;

public class AddPayerParam extends NewApiParam {

    public String payerNo;
    public String payerNameCipher;
    public String payerIdCardCipher;

}
