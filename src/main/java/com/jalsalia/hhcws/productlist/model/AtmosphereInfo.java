/*
 * One entry of avatar, nickname and tip text, listed by AtmosphereResult and by BrandCard.
 */
package com.jalsalia.hhcws.productlist.model;

public class AtmosphereInfo {
    public String avator;
    public String userNick;
    public String tips;
}
