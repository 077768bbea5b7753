/*
 * Response holding the customer-service URL.
 */
package com.jalsalia.hhcws.usercenter.model;

public class YzhGetCsUrlResult {
    public String url;
}
