/*
 * Builds single-goods rows for a product list, each holder using a fixed layout and taking the
 * corner radius and ad id from this adapter.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.adapter.BaseProductListAdapter;
import com.jalsalia.hhcws.productlist.view.GoodsAdapterSingleItem;

public class GoodsSingeAdapter extends BaseProductListAdapter {

    private float mRadius;
    private final Context mContext;

    public GoodsSingeAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }


    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        GoodsAdapterSingleItem itemHolder;
        itemHolder = new GoodsAdapterSingleItem(mContext,parent, R.layout.item_product_baopin_layout);
        // Radius and ad id are copied only when a holder is created, so setRadius must come before
        // rows are first laid out; later calls do not reach existing holders.
        itemHolder.setItemRadius(mRadius);
        itemHolder.setAdId(mAdId);
        return itemHolder;
    }

}
