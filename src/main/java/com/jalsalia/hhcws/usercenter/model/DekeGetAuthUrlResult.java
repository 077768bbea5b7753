/*
 * Response holder with a single URL string field.
 */
package com.jalsalia.hhcws.usercenter.model;

public class DekeGetAuthUrlResult {

    public String url;
}
