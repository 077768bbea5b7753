/*
 * Tax-calculation request carrying the amount as a string.
 */
package com.jalsalia.hhcws.usercenter.model;

import com.synerel.sdk.api.NewApiParam;

public class YzhTexCalculatorParam extends NewApiParam {
    public String amount;
}
