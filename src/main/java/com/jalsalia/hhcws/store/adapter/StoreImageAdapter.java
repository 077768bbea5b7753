/*
 * Shows a list of StoreManageBrand.Goods as image-only rows built from item_store_image, with each
 * row loading the goods' small image URL through GlideUtils.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.result.StoreManageBrand;

import java.util.List;

public class StoreImageAdapter extends CommonRecyclerViewAdapter<StoreManageBrand.Goods> {

    public StoreImageAdapter(Context context, List<StoreManageBrand.Goods> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new ViewHolder(mContext, parent, R.layout.item_store_image);
    }

    private class ViewHolder extends RecyclerViewAdapterItem<StoreManageBrand.Goods> {
        ImageView imageView;

        public ViewHolder(Context mContext, ViewGroup parent, int layoutId) {
            super(mContext, parent, layoutId);
            imageView = getView(R.id.image);
        }

        @Override
        public void setData(StoreManageBrand.Goods model, int position) {
            // The row looks up its ImageView once in the constructor and reuses it here. The
            // default logo resource is passed to GlideUtils together with the goodsSmallImage URL.
            GlideUtils.loadImage(mContext, model.goodsSmallImage, R.mipmap.ic_logo_default_2, imageView);
        }
    }
}
