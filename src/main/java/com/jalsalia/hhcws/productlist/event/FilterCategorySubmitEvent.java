/*
 * Event carrying one public, mutable list of CatAdapterModel items, set by the poster.
 */
package com.jalsalia.hhcws.productlist.event;

import com.jalsalia.hhcws.home.model.CatAdapterModel;

import java.util.List;

/**
 * 分类筛选点击提交
 *
 */
public class FilterCategorySubmitEvent {

    public List<CatAdapterModel> mCatModels;
}
