/*
 * Provides the cells of a simple product grid, using the same SimpleGoodsAdapterGridItemViewHolder
 * for every view type and handing each new holder the ad id last passed to setAdId.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.productlist.view.SimpleGoodsAdapterGridItemViewHolder;

public class SimpleGridProductListAdapter extends BaseProductListAdapter {

    public SimpleGridProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSaleTimeType(int saleTimeType) {
        this.mSaleTimeType = saleTimeType;
    }

    @Override
    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // The ad id is copied at creation, so holders built before setAdId keep the old value.
        SimpleGoodsAdapterGridItemViewHolder holder = new SimpleGoodsAdapterGridItemViewHolder(mContext, parent);
        holder.setAdId(mAdId);
        return holder;
    }
}
