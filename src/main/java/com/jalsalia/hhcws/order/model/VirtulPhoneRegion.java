/*
 * Public-field holder pairing a phone region and an operator with their codes.
 */
package com.jalsalia.hhcws.order.model;

public class VirtulPhoneRegion {
    public String region;

    public String regionCode;

    public String operator;

    public String operatorCode;
}
