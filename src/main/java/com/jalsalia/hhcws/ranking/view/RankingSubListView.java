/*
 * Shows ranking sub-lists as a three-column grid of image-and-title tiles and reports taps to an
 * optional listener. The constructor creates one QuickMultiAdapter and registers a provider for
 * TopInfo. setListData therefore feeds TopInfo items straight in, and RankingSubViewHolder binds
 * each one.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.glide.GlideUtils;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.List;

public class RankingSubListView extends RecyclerView {

    QuickMultiAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public RankingSubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new QuickMultiAdapter();
        adapter.registerProvider(TopInfo.class, new RankingSubProvider());
        setAdapter(adapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside a scrolling
        // parent.
        setNestedScrollingEnabled(false);
    }

    /**
     * Always clears first, so passing null empties the grid instead of keeping the previous items.
     */
    public void setListData(List<TopInfo> topInfos) {
        adapter.clear();
        if (topInfos != null) {
            adapter.refreshList(topInfos);
        }
    }

    class RankingSubProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RankingSubViewHolder(parent);
        }
    }

    class RankingSubViewHolder extends QuickMultiViewHolder<TopInfo> {

        ImageView ivAvater;
        TextView mTvTitle;

        public RankingSubViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_sub, parent, false));
            ivAvater = itemView.findViewById(R.id.item_ranking_sub_avater_ic);
            mTvTitle = itemView.findViewById(R.id.item_ranking_sub_title);
        }

        @Override
        public void setValue(TopInfo item, int position) {
            String goodsImage = item.topGoodsImg;
            GlideUtils.loadImage(RankingSubListView.this.getContext(), goodsImage, R.color.transparent, ivAvater);

            // A trailing 榜 character is stripped from the sub name, so "X榜" shows as "X". An empty
            // or null name clears the title so a reused holder shows no old text.
            if (!TextUtils.isEmpty(item.topSubName)) {
                String sub = item.topSubName;
                if (item.topSubName.endsWith("榜")) {
                    sub = item.topSubName.substring(0, item.topSubName.length() - 1);
                }
                mTvTitle.setText(sub);
            } else {
                mTvTitle.setText("");
            }

            // The listener field is read at click time, so setOnItemClickListener can be called
            // after items are bound; with no listener, taps are ignored.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TopInfo topInfo);
    }
}
