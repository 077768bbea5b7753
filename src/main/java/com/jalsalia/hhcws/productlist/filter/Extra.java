/*
 * Serializable holder of three strings and saleTimeType, which default to null and zero.
 */
package com.jalsalia.hhcws.productlist.filter;

import java.io.Serializable;

public class Extra implements Serializable{
    public String brandId;
    public String adId;
    public String keyword;
    public int saleTimeType;
}
