package com.jalsalia.hhcws.home.view;

import com.jalsalia.hhcws.home.model.GetCategoryBrandListResult;

/**
 * 获取多个品类下的所有品牌列表回调
 */
public interface ICategoryBrandView {
    /**
     * 获取分类品牌
     */
    public void getCategoryList(GetCategoryBrandListResult result);

}
