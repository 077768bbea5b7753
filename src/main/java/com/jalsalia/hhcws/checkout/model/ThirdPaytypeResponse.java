/*
 * Response wrapping a single third-party payment's type, ID and name.
 */
package com.jalsalia.hhcws.checkout.model;

public class ThirdPaytypeResponse {

    public Payment payment;

    public static class Payment {
        public String payType;
        public String payId;
        public String payName;
    }
}
