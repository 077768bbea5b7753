/*
 * One entry made of an avatar and its text content.
 */
package com.jalsalia.hhcws.productlist.model;

public class MarqueeInfo {
    public String avatar;
    public String content;
}
