package com.jalsalia.hhcws.home.model;

import java.util.ArrayList;
import java.util.List;

public class GetBrandResult {

    public ArrayList<BrandItem> infoList ; //品牌信息
    public List<AdvertModel> bannerAdList; //广告信息
    public int pageNum;//当前页
    public int pageTotal;  //总页码
    public int totalNum; //品牌总数量
    /**
     * Only 1 grants goods visibility.
     */
    public int canSeeGoods; //1有商品权限 0没有
}
