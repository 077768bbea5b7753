/*
 * Brand entry with a name, an image, an ad id and an integer minimum price.
 */
package com.jalsalia.hhcws.productlist.model;

public class SearchRecommendBrand {
    public String brandName;
    public int minPrice;
    public String brandImage;
    public String adId;
}
