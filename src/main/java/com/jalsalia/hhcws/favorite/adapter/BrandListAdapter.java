/*
 * Feeds a RecyclerView with a brand list built from three kinds of rows: a header over brands on
 * sale, a header over brands not on sale, and one row per brand. initAdapterItem picks the holder
 * from the row type, and each holder's setData binds one BaseAdapterModel. The edit flag is an
 * AtomicBoolean owned by the caller and read on every bind and click, so changing it and
 * refreshing the adapter moves brand rows between selection mode and navigation mode.
 */
package com.jalsalia.hhcws.favorite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.favorite.model.BrandInfo;
import com.jalsalia.hhcws.productlist.activity.NewSearchProductListActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BrandListAdapter extends CommonRecyclerViewAdapter<BaseAdapterModel> {


    /**
     * Row-type keys carried by BaseAdapterModel entries and matched in initAdapterItem; they only
     * need to differ from each other.
     */
    public static final int BRAND_SALE_T_TYPE = 65552;
    public static final int BRAND_NOSALE_T_TYPE = 65553;

    public static final int BRAND_ITEM_TYPE = 65554;

    /**
     * The adapter never writes this flag; the owner switches edit mode by setting the shared
     * object and then notifying the adapter.
     */
    private final AtomicBoolean mEditable;

    public BrandListAdapter(Context context, List<BaseAdapterModel> list, AtomicBoolean editable) {
        super(context, list);
        this.mEditable = editable;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int type) {
        // A type not listed below leaves result null, so every row must carry one of the three
        // constants above.
        RecyclerViewAdapterItem result = null;
        switch (type) {
            case BRAND_SALE_T_TYPE:
                result = new BrandSaleTitleViewHolder(mContext, parent, R.layout.item_brand_sale_title);
                break;
            case BRAND_NOSALE_T_TYPE:
                result = new BrandNoSaleTitleViewHolder(mContext, parent, R.layout.item_brand_nosale_title);
                break;
            case BRAND_ITEM_TYPE:
                result = new BrandItemViewHolder(mContext, parent, R.layout.item_brand);
                break;

        }
        return result;
    }

    public class BrandSaleTitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView tvTitle = (TextView) getView(R.id.brand_title);

        public BrandSaleTitleViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel value, int position) {
            // With a null payload setText is skipped, so the view keeps whatever text it already
            // had.
            if(value.getData()!=null){
                tvTitle.setText(String.format(mContext.getString(R.string.brandlist_onsales), value.getData()));
            }

        }
    }


    public class BrandNoSaleTitleViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView tvTitle = (TextView) getView(R.id.brand_title);

        public BrandNoSaleTitleViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        @Override
        public void setData(BaseAdapterModel value, int position) {

            if(value.getData()!=null){
                tvTitle.setText(String.format(mContext.getString(R.string.brandlist_nosales), value.getData()));
            }


        }
    }

    public class BrandItemViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        TextView tvName = (TextView) getView(R.id.brand_name);
        ImageView ivLogo = (ImageView) getView(R.id.brand_logo);

        AppCompatCheckBox checkBox = (AppCompatCheckBox) getView(R.id.brand_check_button);

        /**
         * Checkbox visibility is read from mEditable when the holder is created and again on
         * every bind, so rebound holders follow a mode change.
         */
        public BrandItemViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            if(mEditable.get()){
                checkBox.setVisibility(View.VISIBLE);
            }else {
                checkBox.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void setData(BaseAdapterModel value, int position) {

            // Rows of BRAND_ITEM_TYPE must carry a BrandInfo; any other payload fails this cast.
            final BrandInfo brandInfo = (BrandInfo) value.getData();

            // The Chinese name wins, and the English name is used only when it is null or empty;
            // e.g. brandCnName "" with brandEnName "Acme" shows "Acme".
            if (TextUtils.isEmpty(brandInfo.brandCnName)) {
                tvName.setText(brandInfo.brandEnName);
            } else {
                tvName.setText(brandInfo.brandCnName);
            }
            GlideUtils.loadBrandImage(mContext, brandInfo.brandLogo, ivLogo, R.mipmap.ic_logo_default);

            // Both branches set the box, so a recycled holder never keeps the previous brand's
            // checked state.
            if(brandInfo.isSelected){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
            checkBox.setVisibility(mEditable.get() ? View.VISIBLE : View.INVISIBLE);

            itemView.setOnClickListener(v -> {
                if(mEditable.get()){
                    // The new selection is the inverse of what the box shows, then
                    // notifyItemChanged rebinds the row so setData copies isSelected into the box;
                    // e.g. an unchecked box sets isSelected true and the rebind checks it. No
                    // listener hears about the change.
                    brandInfo.isSelected = !checkBox.isChecked();
                    notifyItemChanged(position);
                }
                else{

                    // Outside edit mode a tap opens the product search for this brand, using the
                    // same name choice as the label and passing 0 when isSaled is true, 1
                    // otherwise.
                    String brandName;
                    if (TextUtils.isEmpty(brandInfo.brandCnName)) {
                        brandName = brandInfo.brandEnName;
                    } else {
                        brandName = brandInfo.brandCnName;
                    }
                    // 进入商品列表页，优先用中文名称搜索
                    NewSearchProductListActivity.startMe(mContext, brandName, true, brandInfo.isSaled ? 0:1);
                }

            });

        }
    }
}
