/*
 * RecyclerView adapter for brand rows under a category. OnSaleModel items of TYPE_ITEM become
 * brand cards with a logo, a name, a formatted goods count and a hot or new badge, while other
 * view types show a fixed empty-state message. Tapping a card opens ProductListActivity for that
 * brand and passes the sale-time type given at construction, so the list matches the on-sale or
 * preview tab. Each constructor reads the goods-count format string once from resources.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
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
 * 品牌商品中心 分类tab适配器
 */
public class CategoryTabAdapter extends CommonRecyclerViewAdapter<OnSaleModel> {
    private String mGoodsFormat;
    //0在售：已上架/预告：未上架
    private int mSaleTimeType;

    /**
     * This constructor leaves mSaleTimeType at its default 0.
     */
    public CategoryTabAdapter(Context context) {
        super(context);
        mGoodsFormat = context.getResources().getString(R.string.home_onsale_goods_num);
    }


    public CategoryTabAdapter(Context context, List<OnSaleModel> datas, int saleTimeType) {
        super(context, datas);
        mGoodsFormat = context.getResources().getString(R.string.home_onsale_goods_num);
        mSaleTimeType = saleTimeType;
    }


    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        // TYPE_ITEM is a brand row; any other view type gets the empty-state holder.
        if (viewType == OnSaleModel.TYPE_ITEM) {
            return new OnSaleItemHolder(mContext, parent, R.layout.adapter_category_tab_item);
        }
        return new EmptyViewHolder(mContext, parent, R.layout.layout_generic_empty);
    }

    /**
     * Empty-state row; its text view is looked up only in the three-argument constructor, which is
     * the one initAdapterItem uses.
     */
    private class EmptyViewHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        private TextView text;

        public EmptyViewHolder(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        public EmptyViewHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            text = (TextView) getView(R.id.empty_text);
        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The message is fixed, and the model passed in is not read.
            text.setText("暂无品牌数据");
        }
    }

    private class OnSaleItemHolder extends RecyclerViewAdapterItem<BaseAdapterModel> {
        ImageView brandLogo;
        TextView brandName;
        TextView goodsNums;
        ImageView lableIcon;

        public OnSaleItemHolder(Context context, ViewGroup parent, int layoutRes) {
            super(context, parent, layoutRes);
            brandLogo = (ImageView) getView(R.id.brand_logo);
            brandName = (TextView) getView(R.id.brand_name);
            goodsNums = (TextView) getView(R.id.goods_num);
            lableIcon = (ImageView) getView(R.id.ic_lable);

        }

        @Override
        public void setData(BaseAdapterModel data, int position) {
            // The cast holds because this holder is only created for TYPE_ITEM rows.
            OnSaleModel model = (OnSaleModel) data;
            BrandSummaryItem item = model.getData();
            // The brand is stored as the view tag, so the click listener can recover it without a
            // position lookup.
            itemView.setTag(item);
            itemView.setOnClickListener(mOnItemClickListener);
            brandName.setText(item.brandName);
            // The total formatted by AppUtils.formatTotal fills the placeholder in
            // home_onsale_goods_num.
            goodsNums.setText(String.format(mGoodsFormat, AppUtils.formatTotal(item.goodNum)));
            // Hot takes priority over new, so a brand flagged as both shows only the hot icon. In
            // every other case the badge is hidden, which keeps a recycled row from showing a
            // stale one.
            if (item.isHot == 1) {
                lableIcon.setVisibility(View.VISIBLE);
                lableIcon.setImageResource(R.mipmap.icon_hot);
            } else if (item.isNew == 1) {
                lableIcon.setVisibility(View.VISIBLE);
                lableIcon.setImageResource(R.mipmap.icon_new);
            } else {
                lableIcon.setVisibility(View.GONE);
            }
            // Loads the brand logo and passes ic_logo_default as the default image.
            GlideUtils.loadBrandImage(CategoryTabAdapter.this.mContext, item.brandImage, brandLogo, R.mipmap.ic_logo_default);
        }

        /**
         * 点击品牌进入商品列表页
         */
        private View.OnClickListener mOnItemClickListener = v -> {
            // The listener is created with each holder; it reads the brand back from the clicked
            // view's tag and does nothing when no tag is set.
            BrandSummaryItem item = (BrandSummaryItem) v.getTag();
            if (item == null) {
                return;
            }
            // mSaleTimeType tells the list page whether to show on-sale or preview goods.
            ProductListActivity.startMe(v.getContext(), item.brandId,item.adId,item.type,mSaleTimeType);
        };

    }
}
