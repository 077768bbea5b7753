/*
 * Creates the cells of a staggered-grid RecyclerView of search results: ITEM_GOODS_TYPE gets a
 * staggered goods cell, ITEM_RANKING_TYPE gets a ranking card, and any other type throws
 * IllegalArgumentException. Goods cells copy the adapter's title and ad id at creation, so those
 * must be set before the rows are first built to reach them. RankingViewHolder shows the name and
 * first three goods of a TopInfo carried by a SearchGoodsModel.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.model.SearchGoodsModel;
import com.jalsalia.hhcws.productlist.view.PersonalizedRecommendRankingGoodsView;
import com.jalsalia.hhcws.productlist.view.StaggeredGoodsAdapterViewHolder;
import com.jalsalia.hhcws.ranking.model.TopInfo;

import java.util.List;

public class SearchStaggeredGridProductListAdapter extends BaseSearchProductListAdapter {
    public SearchStaggeredGridProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        RecyclerViewAdapterItem adapterItem = null;
        if (viewType == ITEM_GOODS_TYPE) {
            StaggeredGoodsAdapterViewHolder holder = new StaggeredGoodsAdapterViewHolder(mContext, parent);
            holder.setTitle(title);
            holder.setAdId(mAdId);
            adapterItem = holder;
        } else if (viewType == ITEM_RANKING_TYPE) {
            adapterItem = new RankingViewHolder(mContext, parent, R.layout.item_personalized_recommend_ranking);
        } else {
            // The message names the offending type, so a view type of 7 reports "Unsupported type:
            // 7".
            throw new IllegalArgumentException("Unsupported type: " + viewType);
        }
        return adapterItem;
    }

    private static class RankingViewHolder extends RecyclerViewAdapterItem<SearchGoodsModel> {
        TextView titleTV;
        View viewGo;
        PersonalizedRecommendRankingGoodsView productView1;
        PersonalizedRecommendRankingGoodsView productView2;
        PersonalizedRecommendRankingGoodsView productView3;

        private RankingViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            titleTV = (TextView) getView(R.id.item_ranking_recommend_title);
            viewGo = getView(R.id.item_ranking_recommend_go);
            productView1 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_1);
            productView2 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_2);
            productView3 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_3);
        }


        @Override
        public void setData(SearchGoodsModel info, int postion) {
            // Bound views are recycled, so each bind clears the tag, shows the title and go view,
            // and hides every goods slot before any new data is applied.
            itemView.setTag(null);
            titleTV.setVisibility(View.VISIBLE);
            viewGo.setVisibility(View.VISIBLE);
            productView1.setVisibility(View.INVISIBLE);
            productView2.setVisibility(View.INVISIBLE);
            productView3.setVisibility(View.INVISIBLE);

            // Only a TopInfo payload fills the card. With a null model or another payload the
            // slots stay hidden, and with a missing goods list only the title text is set.
            Object data = info == null ? null : info.getData();
            if (data instanceof TopInfo) {
                TopInfo topInfo = (TopInfo) data;
                titleTV.setText(topInfo.topName);
                if (topInfo.goodsList == null || topInfo.goodsList.goods == null) {
                    return;
                }

                List<GoodsBean> list = topInfo.goodsList.goods;
                // Slots fill in order up to the list length: one good shows slot 1 only, three or
                // more show all three, and extra goods are ignored. Unfilled slots stay INVISIBLE
                // so the card keeps its layout.
                if (list.size() >= 1) {
                    productView1.setData(list.get(0), 0);
                    productView1.setVisibility(View.VISIBLE);
                }

                if (list.size() >= 2) {
                    productView2.setData(list.get(1), 1);
                    productView2.setVisibility(View.VISIBLE);
                }

                if (list.size() >= 3) {
                    productView3.setData(list.get(2), 2);
                    productView3.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
