/*
 * Binds one product row in a staggered grid, the same way the simple grid holder does, but through
 * a GoodsGridListItemView inside the staggered wrapper layout. Its title, ad id and context
 * accessors all delegate to that inner view. setData unwraps a GoodsBean, either given directly or
 * found through getData(). It tags the row and forwards bean and index, and ignores null or other
 * models.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class StaggeredGoodsAdapterViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
    protected GoodsGridListItemView goodsGridListItemView;

    public StaggeredGoodsAdapterViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_product_list_staggered_grid_layout_wrapper);
        // The wrapper layout's item_goods_grid_item must be a GoodsGridListItemView, or this cast
        // throws.
        goodsGridListItemView = (GoodsGridListItemView) itemView.findViewById(R.id.item_goods_grid_item);
    }

    public void setTitle(String title){
        goodsGridListItemView.setTitle(title);
    }

    public String getTitle()
    {
        return goodsGridListItemView.getTitle();
    }

    public Context getContext() {
        return goodsGridListItemView.getContext();
    }

    public void setAdId(String adId) {
        goodsGridListItemView.setAdId(adId);
    }

    @Override
    public void setData(BaseAdapterModel baseAdapterModel, int index) {
        if (baseAdapterModel == null) {
            return;
        }
        GoodsBean goodsBean = null;
        if (baseAdapterModel instanceof GoodsBean) {
            goodsBean = (GoodsBean) baseAdapterModel;
        } else if (baseAdapterModel.getData() instanceof GoodsBean) {
            goodsBean = (GoodsBean) baseAdapterModel.getData();
        }
        // A model carrying something other than a GoodsBean leaves the previous content and tag in
        // place.
        if (goodsBean == null) {
            return;
        }
        itemView.setTag(goodsBean);
        goodsGridListItemView.setData(goodsBean,index);
    }
}
