/*
 * Shows one row per StoreStatisticsDetailInfo with its date, PV and UV text, and gives alternating
 * rows a different background on the image view, using a single layout for every view type.
 */
package com.jalsalia.hhcws.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.store.model.StoreStatisticsDetailInfo;

import java.util.List;

public class StoreStatisticsAdapter extends CommonRecyclerViewAdapter<StoreStatisticsDetailInfo> {


    public StoreStatisticsAdapter(Context context, List<StoreStatisticsDetailInfo> list) {
        super(context, list);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int viewType) {
        // The view type is ignored, so every row uses item_store_statistics.
        return new ItemHolder(mContext, viewGroup,R.layout.item_store_statistics);
    }

    private class ItemHolder extends RecyclerViewAdapterItem<StoreStatisticsDetailInfo>{
        TextView dateTv;
        TextView borrowsTv;
        TextView accessTv;
        ImageView imageView;

        private ItemHolder(Context context, ViewGroup viewGroup, int layoutResId) {
            super(context, viewGroup, layoutResId);
            initView();
        }

        @Override
        public void setData(StoreStatisticsDetailInfo data, int position) {
            dateTv.setText(data.statDate);
            // statPv and statUv are passed straight to setText, so they are shown as given.
            borrowsTv.setText(data.statPv);
            accessTv.setText(data.statUv);
            // Even positions (0, 2, 4…) get the white colour resource, and odd positions get a
            // colour parsed from a hex literal.
            if(position % 2 == 0){
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }else{
                imageView.setBackgroundColor(Color.parseColor("#5941CC"));
            }
        }

        /**
         * Called from the constructor, so the views are looked up once per holder and reused on
         * every bind.
         */
        private void initView() {

            dateTv = (TextView) getView(R.id.item_statistics_date);
            borrowsTv = (TextView) getView(R.id.item_statistics_borrows);
            accessTv = (TextView) getView(R.id.item_statistics_access);
            imageView =(ImageView) getView(R.id.item_statistics_img);
        }
    }
}
