/*
 * Can-buy check result: a boolean verdict plus an accompanying tips string.
 */
package com.jalsalia.hhcws.checkout.model;

public class CheckCanBuyResponse {
    public boolean result;
    public String tips;
}
