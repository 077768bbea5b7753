/*
 * Creates the cells of a staggered product grid for two view types: ranking cards, which show a
 * TopInfo's name and up to three of its goods, and staggered goods cells, which copy the adapter's
 * title and ad id when built. The view type alone decides the holder, so a row's type and its data
 * payload must agree: ranking rows expect a TopInfo in getData. The two setters only store values
 * for later holder creation.
 */
package com.jalsalia.hhcws.productlist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.sdk.ui.recyclerview.RecyclerViewAdapterItem;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.productlist.view.PersonalizedRecommendRankingGoodsView;
import com.jalsalia.hhcws.productlist.view.StaggeredGoodsAdapterViewHolder;
import com.jalsalia.hhcws.ranking.model.TopInfo;

import java.util.List;

public class StaggeredGridProductListAdapter extends BaseProductListAdapter {
    public StaggeredGridProductListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSaleTimeType(int saleTimeType) {
        this.mSaleTimeType = saleTimeType;
    }

    /**
     * Read by initAdapterItem, so the value reaches only goods cells created after this call.
     */
    @Override
    public void setAdId(String adId) {
        this.mAdId = adId;
    }

    @Override
    public RecyclerViewAdapterItem initAdapterItem(ViewGroup parent, int viewType) {
        RecyclerViewAdapterItem adapterItem = null;
        // 65556: personalized ranking item, 65552: normal goods item
        if (viewType == 65556) {
            adapterItem = new RankingViewHolder(mContext, parent, R.layout.item_personalized_recommend_ranking);
        } else if (viewType == 65552) {
            StaggeredGoodsAdapterViewHolder holder = new StaggeredGoodsAdapterViewHolder(mContext, parent);
            holder.setTitle(title);
            holder.setAdId(mAdId);
            adapterItem = holder;
        }

        return adapterItem;
    }

    private class RankingViewHolder extends RecyclerViewAdapterItem<GoodsBean> {
        TextView titleTV;
        PersonalizedRecommendRankingGoodsView productView1;
        PersonalizedRecommendRankingGoodsView productView2;
        PersonalizedRecommendRankingGoodsView productView3;
        View viewGo;


        private RankingViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            titleTV = (TextView) getView(R.id.item_ranking_recommend_title);
            productView1 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_1);
            productView2 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_2);
            productView3 = (PersonalizedRecommendRankingGoodsView) getView(R.id.item_ranking_recommend_goods_3);
            viewGo = getView(R.id.item_ranking_recommend_go);
        }


        @Override
        public void setData(GoodsBean info, int postion) {
            itemView.setTag(info);

            // Everything starts hidden, title and go view included, so a recycled card with no
            // usable TopInfo shows no stale title or goods.
            titleTV.setVisibility(View.INVISIBLE);
            viewGo.setVisibility(View.INVISIBLE);
            productView1.setVisibility(View.INVISIBLE);
            productView2.setVisibility(View.INVISIBLE);
            productView3.setVisibility(View.INVISIBLE);

            // The bean must be non-null and its data must be a TopInfo or null; any other payload
            // makes this cast throw ClassCastException.
            TopInfo topInfo = (TopInfo) info.getData();
            if (topInfo == null || topInfo.goodsList == null || topInfo.goodsList.goods == null) {
                return;
            }

            // The title and go view appear only once a goods list exists; a TopInfo without one
            // leaves the whole card hidden.
            viewGo.setVisibility(View.VISIBLE);
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(topInfo.topName);

            List<GoodsBean> list = topInfo.goodsList.goods;

            // The branches pick how many slots to fill: a list of 2 shows slots 1 and 2 and keeps
            // slot 3 INVISIBLE, and a list of 5 shows only its first three goods. An empty list
            // leaves all slots hidden.
            if (list.size() >= 3) {
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.VISIBLE);
                productView3.setVisibility(View.VISIBLE);
                productView1.setData(list.get(0), 0);
                productView2.setData(list.get(1), 1);
                productView3.setData(list.get(2), 2);

            } else if (list.size() >= 2) {
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.VISIBLE);
                productView3.setVisibility(View.INVISIBLE);
                productView1.setData(list.get(0), 0);
                productView2.setData(list.get(1), 1);

            } else if (list.size() >= 1) {
                productView1.setVisibility(View.VISIBLE);
                productView2.setVisibility(View.INVISIBLE);
                productView3.setVisibility(View.INVISIBLE);
                productView1.setData(list.get(0), 0);
            }
        }
    }
}
