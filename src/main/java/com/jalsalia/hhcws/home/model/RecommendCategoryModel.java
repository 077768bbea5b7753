/*
 * Serializable list item naming a recommended category by cate3Name, with cate3Ids and goodsIds
 * strings; DefaultCate3Id is a fixed id constant for a default entry.
 */
package com.jalsalia.hhcws.home.model;

import com.jalsalia.hhcws.widget.list.QuickItemModel;

import java.io.Serializable;

public class RecommendCategoryModel implements Serializable, QuickItemModel.ItemModel {
    public static  final  String DefaultCate3Id = "HHC_DEFAULT_RECOMMEND_CATEGORY_ID";

    public String cate3Name;
    public String cate3Ids;
    public String goodsIds;
}
