/*
 * Feeds goods to a banner carousel, one full-size LimitedGoodsView per page, built in code rather
 * than inflated. Each page is bound from the item the banner supplies.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.LimitedGoodsView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class LimitedGoodsBannerAdapter extends BannerAdapter<GoodsBean, LimitedGoodsBannerAdapter.BannerViewHolder> {
    private final Context mContext;
    private List<GoodsBean> mGoodsList;

    public LimitedGoodsBannerAdapter(Context context, List<GoodsBean> goodsList) {
        super(goodsList);
        this.mContext = context;
        mGoodsList = goodsList;
    }

    /**
     * Replaces the superclass list too, as onBindView uses the data argument supplied by the
     * superclass.
     */
    public void setData(List<GoodsBean> list) {
        mGoodsList = list;
        setDatas(list);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LimitedGoodsView view = new LimitedGoodsView(mContext);
        // Match-parent params make each goods view fill its banner page.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, GoodsBean data, int position, int size) {
        // Binding uses the data argument, so list changes must go through setData to reach the
        // banner's own list.
        holder.goodsView.setData(data, 3);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        LimitedGoodsView goodsView;

        public BannerViewHolder(View view) {
            super(view);
            // The holder's root view is the goods view itself, so this cast holds for every holder
            // made by onCreateHolder.
            goodsView = (LimitedGoodsView) view;
        }
    }
}
