/*
 * Plain data holder for a brand's id, names, logo and hot and new flags.
 */
package com.jalsalia.hhcws.home.model;

public class Brand {

    public String brandSn;

    public String nameCn;
    public String nameEng;

    public String brandLogo;

    public int isHot;
    public int isNew;

}
