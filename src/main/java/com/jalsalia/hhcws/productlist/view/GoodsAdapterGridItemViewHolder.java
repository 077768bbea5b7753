/*
 * Binds a product bean to a grid cell whose layout supplies a product-grid item view, and passes
 * title, ad id and context calls through to that view. Rendering and per-position behavior live in
 * the inner view; this holder only finds the bean to hand over.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;

public class GoodsAdapterGridItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
    protected GoodsGridListItemView goodsGridListItemView;

    public GoodsAdapterGridItemViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_product_list_grid_layout_wrapper);
        goodsGridListItemView = itemView.findViewById(R.id.item_goods_grid_item);
    }

    public void setTitle(String title) {
        goodsGridListItemView.setTitle(title);
    }

    public String getTitle() {
        return goodsGridListItemView.getTitle();
    }

    public Context getContext() {
        return goodsGridListItemView.getContext();
    }

    public void setAdId(String adId) {
        goodsGridListItemView.setAdId(adId);
    }

    @Override
    public void setData(BaseAdapterModel object, int position) {
        if (object == null) {
            return;
        }
        // The bean is either the adapter model itself or its wrapped data. Any other model, or a
        // null one, returns early and leaves the cell as it was last bound.
        GoodsBean goodsBean = null;
        if (object instanceof GoodsBean) {
            goodsBean = (GoodsBean) object;
        } else if (object.getData() instanceof GoodsBean) {
            goodsBean = (GoodsBean) object.getData();
        }
        if (goodsBean == null) {
            return;
        }
        // The bean is tagged on the row view so other code can read it back from the view alone.
        itemView.setTag(goodsBean);
        goodsGridListItemView.setData(goodsBean, position);
    }
}
