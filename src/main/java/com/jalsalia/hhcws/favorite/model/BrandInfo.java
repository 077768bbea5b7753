package com.jalsalia.hhcws.favorite.model;

/**
 * One favourite brand as returned by the brand list request.
 */
public class BrandInfo {

    //品牌ID
    public String brandStoreSn;
    //品牌名
    public String brandCnName;
    //品牌英文名
    public String brandEnName;
    //品牌logo
    public String brandLogo;
    //是否可买
    public boolean isSaled;
    //品牌是否被选中，内部使用。
    public boolean isSelected;
    //是否热门
    public int  isHot;
    //是否新品
    public int isNew;
}
