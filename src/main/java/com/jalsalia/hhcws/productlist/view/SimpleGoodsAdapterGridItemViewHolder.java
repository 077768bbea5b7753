/*
 * Binds one product row in a simple goods grid. The constructor inflates the wrapper layout and
 * finds the inner SimpleGoodsGridListItemView. setData accepts either a GoodsBean itself or a
 * model whose getData() holds one, tags the row with the bean and hands it on with its index. A
 * null or unrecognised model leaves the row exactly as it was.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class SimpleGoodsAdapterGridItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
    protected SimpleGoodsGridListItemView goodsGridListItemView;

    public SimpleGoodsAdapterGridItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_product_simple_list_grid_layout_wrapper);
        // The cast requires the wrapper layout's item_goods_grid_item to be a
        // SimpleGoodsGridListItemView; any other view type throws ClassCastException here.
        goodsGridListItemView = (SimpleGoodsGridListItemView) itemView.findViewById(R.id.item_goods_grid_item);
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
        if (goodsBean == null) {
            return;
        }
        // Storing the bean as the tag lets code holding only the row view recover the product it
        // shows.
        itemView.setTag(goodsBean);
        goodsGridListItemView.setData(goodsBean,index);
    }
}
