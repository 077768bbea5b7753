/*
 * Provides the two row types for a brand list built on IndexableAdapter: index title rows that
 * show the section label, and content rows that show a brand's name and logo. The library calls
 * the create methods to inflate each row type and the bind methods to fill them in. Each bind
 * casts the holder to the class that the matching create method returns.
 */
package com.jalsalia.hhcws.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.material.model.MaterialBrand;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandPinnedAdapter extends IndexableAdapter<MaterialBrand> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Keeps the context for loading images and creates one inflater that is reused for every row.
     */
    public BrandPinnedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot set to false lets the RecyclerView attach the row itself.
        // The parent is used only for layout parameters.
        View view = mInflater.inflate(R.layout.layout_filter_brand_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.adapter_material_brand_item, parent, false);
        return new BrandItemViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds because onCreateTitleViewHolder only ever creates a TitleViewHolder.
        TitleViewHolder vh = (TitleViewHolder) holder;
        vh.tvIndex.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, MaterialBrand entity) {
        // The same applies here: onCreateContentViewHolder only creates a BrandItemViewHolder.
        BrandItemViewHolder vh = (BrandItemViewHolder) holder;
        vh.brandNameText.setText(entity.brandName);
        GlideUtils.loadBrandImage(mContext, entity.brandLogo, vh.logoImg, R.mipmap.ic_logo_default);
    }

    private class BrandItemViewHolder extends RecyclerView.ViewHolder {

        ImageView logoImg;

        TextView brandNameText;

        private BrandItemViewHolder(View itemView) {
            super(itemView);

            logoImg = itemView.findViewById(R.id.brand_logo);
            brandNameText = itemView.findViewById(R.id.brand_name);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;

        private TitleViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }
}
