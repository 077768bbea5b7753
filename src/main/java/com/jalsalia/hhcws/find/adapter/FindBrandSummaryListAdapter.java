/*
 * Binds a list of BaseAdapterModel rows to brand summary cells that show a name and a logo.
 * CommonRecyclerViewAdapter asks initAdapterItem for a holder, and each holder's setData unwraps
 * its model into a FindBrandSummanyEntity before filling the views.
 */
package com.jalsalia.hhcws.find.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.find.model.FindBrandSummanyEntity;

import java.util.List;

public class FindBrandSummaryListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {

    public FindBrandSummaryListAdapter(Context context, List<BaseAdapterModel> models) {
        super(context, models);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup viewGroup, int i) {
        return new BrandItemViewHolder(mContext, viewGroup, R.layout.item_find_brand_summary);
    }

    public class BrandItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        TextView tvName;
        ImageView ivLogo;

        /**
         * Views are looked up once per holder, so each later setData call only refills them.
         */
        private BrandItemViewHolder(Context context, ViewGroup parent, int itemResId) {
            super(context, parent, itemResId);
            tvName = getView(R.id.brand_name);
            ivLogo = getView(R.id.brand_logo);
        }

        @Override
        public void setData(BaseAdapterModel baseAdapterModel, int position) {
            // The cast assumes every model in the list wraps a FindBrandSummanyEntity; any other
            // data type throws ClassCastException here.
            FindBrandSummanyEntity data = (FindBrandSummanyEntity) baseAdapterModel.getData();
            tvName.setText(data.brandName);
            // Uses the outer adapter's mContext and passes R.mipmap.ic_logo_default to GlideUtils
            // as the default image resource.
            GlideUtils.loadBrandImage(FindBrandSummaryListAdapter.this.mContext, data.brandLogo, ivLogo, R.mipmap.ic_logo_default);
        }
    }
}
