/*
 * A product list adapter that shows each item as a GoodsAdapterGridItemViewHolder grid cell. It
 * passes the adapter's title and ad id into each holder, but only when that holder is created.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.productlist.view.GoodsAdapterGridItemViewHolder;

public class GridProductListAdapter extends BaseProductListAdapter {


    public GridProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSaleTimeType(int type) {
        this.mSaleTimeType = type;
    }

    @Override
    public void setAdId(String id) {
        this.mAdId = id;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // Title and ad id are handed over only here. A holder that already exists keeps whatever
        // it received when it was created.
        GoodsAdapterGridItemViewHolder itemView = new GoodsAdapterGridItemViewHolder(mContext, parent);
        itemView.setTitle(title);
        itemView.setAdId(mAdId);
        return itemView;
    }

}
