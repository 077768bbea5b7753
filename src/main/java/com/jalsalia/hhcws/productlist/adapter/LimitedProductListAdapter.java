/*
 * A product list adapter for a limited-sale listing that mixes heading rows with product cards.
 * initAdapterItem creates a title holder when the view type is ITEM_TYPE_TITLE, and that holder
 * shows the GoodsBean's name as the heading. Any other view type gets a new LimitedGoodsView card,
 * which receives the adapter-wide status every time it is bound.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.LimitedGoodsView;

public class LimitedProductListAdapter extends BaseProductListAdapter {

    /**
     * Any view type with this value is given a title row, so no other row type may use the same
     * number.
     */
    public static final int ITEM_TYPE_TITLE = 65552;

    /**
     * Read on each bind, so a new status only shows on rows bound after the change.
     */
    private int mStatus;

    public LimitedProductListAdapter(Context context) {
        super(context);
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }


    @Override
    public RecyclerViewAdapterItem<GoodsBean> initAdapterItem(ViewGroup parent, int viewType) {
        // The heading row is inflated from item_limited_title. Every other view type falls through
        // to a product card.
        if (viewType == ITEM_TYPE_TITLE) {
            return new TitleViewHolder(mContext, parent, R.layout.item_limited_title);
        }
        LimitedGoodsView goodsView = new LimitedGoodsView(mContext);
        return new GoodsAdapterGridItem(goodsView);
    }

    private static class TitleViewHolder extends RecyclerViewAdapterItem<GoodsBean> {

        TextView titleTV;

        private TitleViewHolder(Context context, ViewGroup parent, int resId) {
            super(context, parent, resId);
            titleTV = (TextView) getView(R.id.limited_title);
            // The heading text is drawn with fake bold on the paint rather than with a bold
            // typeface.
            titleTV.getPaint().setFakeBoldText(true);
        }

        @Override
        public void setData(GoodsBean goodsBean, int position) {
            titleTV.setText(goodsBean.getGoodName());
        }
    }

    public class GoodsAdapterGridItem extends RecyclerViewAdapterItem<GoodsBean> {

        LimitedGoodsView goodsView;

        public GoodsAdapterGridItem(View itemView) {
            super(itemView);
            goodsView = (LimitedGoodsView)itemView;
            // The card's stroke colour is set once, when the holder is created, not on each bind.
            goodsView.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.border_common_color_3));
        }

        @Override
        public void setData(GoodsBean goodsBean, int position) {
            goodsView.setData(goodsBean, mStatus);
        }
    }

}
