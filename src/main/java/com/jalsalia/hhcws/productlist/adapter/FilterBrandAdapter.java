/*
 * Feeds brand filter entries into an indexable RecyclerView adapter from the indexablerv library.
 * The library groups the items under index titles and asks this adapter for two kinds of row: a
 * title row showing the index string, and a content row for each FilterBrand. Content rows show
 * the brand's isSelected flag in a checkbox, its name and its logo, and always hide the hot/new
 * label. The adapter itself keeps only the context and an inflater; selection state lives on the
 * FilterBrand objects.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.FilterBrand;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 筛选品牌适配器.
 */
public class FilterBrandAdapter extends IndexableAdapter<FilterBrand> {

    private LayoutInflater mInflater;
    private Context mContext;

    public FilterBrandAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. Attaching here as
        // well would add the view to the parent twice.
        View view = mInflater.inflate(R.layout.layout_filter_brand_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.layout_filter_brand_item, parent, false);
        return new BrandItemViewHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds because the library passes back the holder created by
        // onCreateTitleViewHolder.
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        viewHolder.tvIndex.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, FilterBrand brand) {
        // The cast holds because content rows are created only by onCreateContentViewHolder.
        BrandItemViewHolder viewHolder = (BrandItemViewHolder) holder;
        // The check state is set from the model on every bind. Holders are reused, so a row must
        // not keep the state of the brand it showed before.
        viewHolder.checkBox.setChecked(brand.isSelected);
        viewHolder.brandNameText.setText(brand.name);
        // The label is hidden for every brand, whatever the data.
        viewHolder.hotOrNewlableText.setVisibility(View.GONE);
        // ic_logo_default is passed as the fallback image for the brand's logo.
        GlideUtils.loadBrandImage(mContext, brand.brandLogo,viewHolder.logoImg, R.mipmap.ic_logo_default);
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView tvIndex;

        private TitleViewHolder(View itemView) {
            super(itemView);
            tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    private class BrandItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView logoImg;
        TextView brandNameText;
        TextView hotOrNewlableText;

        private BrandItemViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
            logoImg = (ImageView)itemView.findViewById(R.id.brand_logo);
            brandNameText = (TextView) itemView.findViewById(R.id.brand_name);
            hotOrNewlableText = (TextView) itemView.findViewById(R.id.hot_label);
        }
    }

}
