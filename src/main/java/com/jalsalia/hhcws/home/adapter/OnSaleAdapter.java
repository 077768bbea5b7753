/*
 * Shows brands that have goods on sale, and an empty-state row instead when the model's type is
 * not TYPE_ITEM. A brand row shows the logo, the name with a hot or new badge and the goods count.
 * A tap on it opens the product list for that brand. The format string and badge drawables are
 * loaded once in the constructor and shared by every row. The empty row's refresh button calls the
 * RefreshCallbcak set on the adapter.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.CommonRecyclerViewAdapter;
import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.model.BrandSummaryItem;
import com.jalsalia.hhcws.home.model.OnSaleModel;
import com.jalsalia.hhcws.productlist.activity.ProductListActivity;
import com.jalsalia.hhcws.utils.AppUtils;

import java.util.List;

/**
 * Brand list for items on sale; TYPE_ITEM is a brand row and any other type is the empty-state
 * row with a refresh button.
 */
public class OnSaleAdapter extends CommonRecyclerViewAdapter<OnSaleModel> {


    /**
     * Loaded once and filled in each bind with the formatted goods total.
     */
    private String mGoodsFormat;
    /**
     * One Drawable object each for hot and new, set on every row that shows that badge.
     */
    private Drawable mHotLable;
    private Drawable mNewLable;

    /**
     * While this is null, taps on the refresh button do nothing.
     */
    private RefreshCallbcak mRefreshCallbcak;
    public void setRefreshCallbcak(RefreshCallbcak callbcak){
        mRefreshCallbcak = callbcak;
    }

    public OnSaleAdapter(Context context) {
        super(context);
        // Both constructors load the same three resources.
        mGoodsFormat = context.getResources().getString(R.string.home_onsale_goods_num);
        mHotLable = context.getResources().getDrawable(R.mipmap.icon_hot);
        mNewLable = context.getResources().getDrawable(R.mipmap.icon_new);
    }

    public OnSaleAdapter(Context context, List<OnSaleModel> DataSource) {
        super(context, DataSource);
        mGoodsFormat = context.getResources().getString(R.string.home_onsale_goods_num);
        mHotLable = context.getResources().getDrawable(R.mipmap.icon_hot);
        mNewLable = context.getResources().getDrawable(R.mipmap.icon_new);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        if(viewType==OnSaleModel.TYPE_ITEM){
            return new OnSaleItemHolder(mContext, parent, R.layout.adapter_onsale_item);
        }else {
            return new EmptyViewHolder(mContext, parent, R.layout.layout_home_empty);
        }
    }

    public interface  RefreshCallbcak{
        public void onRefresh();
    }

    private class OnSaleItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        ImageView brandLogo;
        TextView brandName;
        TextView goodsNums;

        public OnSaleItemHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            brandLogo = getView(R.id.brand_logo);
            brandName = getView(R.id.brand_name);
            goodsNums = getView(R.id.goods_num);
        }

        @Override
        public void setData(BaseAdapterModel baseData, int position) {

            // The model passed in is cast to OnSaleModel, so every TYPE_ITEM item must be an
            // OnSaleModel.
            OnSaleModel onSaleModel = (OnSaleModel) baseData;
            BrandSummaryItem brandSummaryItem = onSaleModel.getData();
            // The tag carries the bound item, so one listener per holder always opens the item
            // bound most recently.
            itemView.setTag(brandSummaryItem);
            itemView.setOnClickListener(mOnItemClickListener);

            brandName.setText(brandSummaryItem.brandName);
            goodsNums.setText(String.format(mGoodsFormat, AppUtils.formatTotal(brandSummaryItem.goodNum)));

            // Hot takes priority: isHot 1 with isNew 1 shows only the hot badge. The final branch
            // clears any badge left from a recycled row.
            if (brandSummaryItem.isHot == 1) {
                brandName.setCompoundDrawablesWithIntrinsicBounds(null, null, mHotLable, null);
            } else if (brandSummaryItem.isNew == 1) {
                brandName.setCompoundDrawablesWithIntrinsicBounds(null, null, mNewLable, null);
            } else {
                brandName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The default logo is used while loading or when no image is loaded.
            GlideUtils.loadBrandImage(mContext, brandSummaryItem.brandImage, brandLogo, R.mipmap.ic_logo_default);
        }

        /**
         * Created once per holder; it reads the item from the view's tag at tap time.
         */
        private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandSummaryItem item = (BrandSummaryItem) v.getTag();
                // A view with no tag does not navigate.
                if (item != null) {
                    ProductListActivity.startMe(v.getContext(), item.brandId, item.adId, item.type, 0);
                }
            }
        };

    }

    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {

        private View refreshView;

        public EmptyViewHolder(Context context, int layoutId) {
            super(context, layoutId);
        }


        public EmptyViewHolder(Context context, ViewGroup parent, int layoutResId) {
            super(context, parent, layoutResId);
            refreshView = getView(R.id.fail_view_refresh_btn);
        }

        @Override
        public void setData(BaseAdapterModel model, int position) {
            // The same listener is set again on each bind, so the callback is looked up only when
            // the button is tapped.
            refreshView.setOnClickListener(mOnRefreshClickListener);
        }

        private View.OnClickListener mOnRefreshClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is looked up at tap time, so one set after binding is still used.
                if(mRefreshCallbcak!=null){
                    mRefreshCallbcak.onRefresh();
                }
            }
        };

    }
}
