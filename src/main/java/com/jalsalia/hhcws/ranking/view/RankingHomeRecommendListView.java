/*
 * Shows a ranking home list built on XRecyclerView by flattening two data sets, a goods list and a
 * list of recommendation items, into rows for a QuickMultiAdapter. Each row is drawn by the
 * provider registered against its model class. Callers supply data through setGoodsList and
 * setListData and mark each source as ready through setHomeHasInit and setRecommendHasInit. Each
 * of these four calls refresh, which rebuilds the adapter contents from scratch. A header row
 * always comes first, and row clicks, retry clicks and load-more requests are passed to listeners
 * that the host sets.
 */
package com.jalsalia.hhcws.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.ranking.model.TopInfo;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickItemModel;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RankingHomeRecommendListView extends XRecyclerView {
    private View.OnClickListener onClickRetryListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Not called here directly; each goods row passes it to its nested RankingHomeListView when
     * that row is bound.
     */
    RankingHomeListView.OnItemClickListener onGoodsItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    QuickMultiAdapter adapter;
    /**
     * Owned list: setListData clears it and copies the caller's elements in, so later changes to
     * the caller's list do not change which rows appear.
     */
    List<QuickItemModel.ItemModel> recommendListData = new ArrayList<>();
    List<GoodsBean> goodsList = new ArrayList<>();
    /**
     * The two flags gate which sections appear. While a flag is false, its section stays hidden
     * even if its list holds data. The error row needs both flags to be true.
     */
    private boolean recommendHasInit;
    private boolean homeHasInit;

    public RankingHomeRecommendListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new QuickMultiAdapter();
        // The adapter picks a row layout from the runtime class of each model. Items in
        // recommendListData are therefore drawn by whichever provider matches their class, and
        // TopInfo is the class registered for them here.
        adapter.registerProvider(HeaderDataWrapper.class, new RankingHomeHeaderProvider());
        adapter.registerProvider(EndDataWrapper.class, new RankingHomeRecommendEndProvider());
        adapter.registerProvider(LabelDataWrapper.class, new RankingHomeLabelProvider());
        adapter.registerProvider(GoodsListDataWrapper.class, new RankingHomeGoodsProvider());
        adapter.registerProvider(ErrorDataWrapper.class, new RankingHomeErrorProvider());
        adapter.registerProvider(TopInfo.class, new RankingHomeRecommendProvider());
        setAdapter(adapter);
        // Only loading more at the bottom is enabled; pulling down at the top does nothing.
        setPullRefreshEnabled(false);
        setLoadingMoreEnabled(true);
        addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Precondition: setOnLoadMoreListener must have been called before the user can
                // scroll to the end, because there is no null check here.
                onLoadMoreListener.onLoadMore();
            }
        });

        // Both flags start false and both lists start empty, so this first pass shows only the
        // header row.
        refresh();
    }

    /**
     * A null argument is treated as an empty list, which hides the goods section on the next
     * rebuild.
     */
    public void setGoodsList(List<GoodsBean> goodsList) {
        this.goodsList.clear();
        if (goodsList != null) {
            this.goodsList.addAll(goodsList);
        }
        refresh();
    }

    public void setListData(List<QuickItemModel.ItemModel> listData) {
        this.recommendListData.clear();
        if (listData != null) {
            this.recommendListData.addAll(listData);
        }
        refresh();
    }

    /**
     * Rebuilds every row from the current lists and flags. For example, with homeHasInit true,
     * recommendHasInit false and three goods, the rows are the header, one label and one goods row
     * holding all three goods. With both flags true, no goods and five recommendations, the rows
     * are the header, one label and five recommendation rows.
     */
    public void refresh() {
        adapter.clear();
        adapter.addAll(new HeaderDataWrapper());
        // The error row appears only when both sources have reported and both came back empty. If
        // one source is still pending, the list shows just the header instead.
        if (homeHasInit && recommendHasInit && goodsList.size() == 0 && recommendListData.size() == 0) {
            adapter.addAll(new ErrorDataWrapper());
        } else {
            if (homeHasInit && goodsList.size() != 0) {
                adapter.addAll(new LabelDataWrapper("上榜好物"));
                // The whole goods list goes into a single row. The wrapper holds this field's list
                // itself rather than a copy, so setGoodsList changes that row's list in place
                // before it rebuilds.
                adapter.addAll(new GoodsListDataWrapper(goodsList));
            }
            if (recommendHasInit && recommendListData.size() != 0) {
                adapter.addAll(new LabelDataWrapper("精选推荐热销榜"));
                // Unlike the goods section, each recommendation item becomes its own row.
                adapter.addAll(recommendListData);
            }
        }
        // Ends the load-more indicator, so any data update also finishes a pending load-more.
        loadMoreComplete();
    }

    /**
     * Resets the data and the flags but does not rebuild the rows. The rows on screen stay until
     * the next setter call or refresh.
     */
    public void clear() {
        goodsList.clear();
        recommendListData.clear();
        homeHasInit = false;
        recommendHasInit = false;
    }

    public void setRecommendHasInit(boolean recommendHasInit) {
        this.recommendHasInit = recommendHasInit;
        refresh();
    }

    public void setHomeHasInit(boolean homeHasInit) {
        this.homeHasInit = homeHasInit;
        refresh();
    }

    /**
     * Marker models that carry no data; only their class matters, because it selects the provider.
     */
    public static class HeaderDataWrapper implements QuickItemModel.ItemModel {
    }

    public static class ErrorDataWrapper implements QuickItemModel.ItemModel {
    }

    public static class LabelDataWrapper implements QuickItemModel.ItemModel {
        public String text;

        public LabelDataWrapper(String text) {
            this.text = text;
        }
    }

    public static class EndDataWrapper implements QuickItemModel.ItemModel {
    }

    public static class GoodsListDataWrapper implements QuickItemModel.ItemModel {
        public List<GoodsBean> goodsList;

        public GoodsListDataWrapper(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }
    }

    class RankingHomeErrorProvider extends IQuickItemProvider<ErrorDataWrapper> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new ErrorViewHolder(parent);
        }

        class ErrorViewHolder extends QuickMultiViewHolder<ErrorDataWrapper> {
            public ErrorViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend_error, parent, false));
            }

            @Override
            public void setValue(ErrorDataWrapper model, int position) {
                // The retry listener is read when the click happens, so a listener set after
                // binding still receives the click.
                itemView.findViewById(R.id.error_btn).setOnClickListener(v -> {
                    if (onClickRetryListener != null) {
                        onClickRetryListener.onClick(v);
                    }
                });
            }
        }
    }

    class RankingHomeGoodsProvider extends IQuickItemProvider<GoodsListDataWrapper> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new GoodsViewHolder(parent);
        }

        class GoodsViewHolder extends QuickMultiViewHolder<GoodsListDataWrapper> {
            public GoodsViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend_goodslist, parent, false));
            }

            @Override
            public void setValue(GoodsListDataWrapper model, int position) {
                // Hands the goods list and the goods click listener to the nested list inside this
                // row.
                RankingHomeListView list = itemView.findViewById(R.id.ranking_home_recommend_goodslist);
                list.setListData(model.goodsList);
                list.setOnItemClickListener(onGoodsItemClickListener);
            }
        }
    }

    class RankingHomeHeaderProvider extends IQuickItemProvider<HeaderDataWrapper> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new HeaderViewHolder(parent);
        }

        class HeaderViewHolder extends QuickMultiViewHolder<HeaderDataWrapper> {
            public HeaderViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend_header, parent, false));
            }

            @Override
            public void setValue(HeaderDataWrapper model, int position) {
                View rankingRule = itemView.findViewById(R.id.ranking_rule);
                if (rankingRule != null) {
                    // Opens the ranking rules page in a web activity, with the app name as its
                    // title.
                    rankingRule.setOnClickListener(v -> CommonWebActivity.startCommonWebActivity(RankingHomeRecommendListView.this.getContext(), "https://rules.shop.example/h5/mini/mini-app/static/ranking_rule.html", RankingHomeRecommendListView.this.getContext().getString(R.string.app_name)));
                }
            }
        }
    }

    class RankingHomeLabelProvider extends IQuickItemProvider<LabelDataWrapper> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new LabelViewHolder(parent);
        }

        class LabelViewHolder extends QuickMultiViewHolder<LabelDataWrapper> {
            public LabelViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend_label, parent, false));
            }

            @Override
            public void setValue(LabelDataWrapper model, int position) {
                ((TextView) itemView.findViewById(R.id.ranking_home_title_tv)).setText(model.text);
            }
        }
    }

    class RankingHomeRecommendEndProvider extends IQuickItemProvider<EndDataWrapper> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new EndViewHolder(parent);
        }

        class EndViewHolder extends QuickMultiViewHolder<EndDataWrapper> {
            public EndViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend_end, parent, false));
            }

            @Override
            public void setValue(EndDataWrapper model, int position) {
            }
        }
    }

    class RankingHomeRecommendProvider extends IQuickItemProvider<TopInfo> {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new RankingHomeRecommendViewHolder(parent);
        }
    }

    /**
     * Shows one ranking entry: its name and up to three of its goods, placed in three fixed slots.
     */
    class RankingHomeRecommendViewHolder extends QuickMultiViewHolder<TopInfo> {
        RankingGoodItemView goodItemView1;
        RankingGoodItemView goodItemView2;
        RankingGoodItemView goodItemView3;
        TextView tvName;

        public RankingHomeRecommendViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goodlist_item_ranking_recommend, parent, false));
            this.goodItemView1 = itemView.findViewById(R.id.item_recy_ranking_recommend_goods_1);
            this.goodItemView2 = itemView.findViewById(R.id.item_recy_ranking_recommend_goods_2);
            this.goodItemView3 = itemView.findViewById(R.id.item_recy_ranking_recommend_goods_3);
            this.tvName = itemView.findViewById(R.id.item_recy_ranking_recommend_topname);
        }

        @Override
        public void setValue(TopInfo model, int position) {
            System.out.println("RankingHomeRecommendViewHolder setValue position=" + position);
            // Holders are recycled, so all three slots are reset first. INVISIBLE keeps each
            // slot's space, so a ranking with two goods shows slots one and two and leaves an
            // empty third slot, keeping the layout aligned.
            goodItemView1.setVisibility(INVISIBLE);
            goodItemView2.setVisibility(INVISIBLE);
            goodItemView3.setVisibility(INVISIBLE);
            if (model.goodsList != null && model.goodsList.goods != null) {
                if (model.goodsList.goods.size() >= 1) {
                    goodItemView1.setValue(model.goodsList.goods.get(0), 0);
                    goodItemView1.setVisibility(VISIBLE);
                }
                if (model.goodsList.goods.size() >= 2) {
                    goodItemView2.setValue(model.goodsList.goods.get(1), 1);
                    goodItemView2.setVisibility(VISIBLE);
                }
                if (model.goodsList.goods.size() >= 3) {
                    goodItemView3.setValue(model.goodsList.goods.get(2), 2);
                    goodItemView3.setVisibility(VISIBLE);
                }
            }
            tvName.setText(model.topName);
            // A click on the whole row reports the TopInfo bound at that moment.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnGoodsItemClickListener(RankingHomeListView.OnItemClickListener onItemClickListener) {
        this.onGoodsItemClickListener = onItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnClickRetryListener(View.OnClickListener onClickRetryListener) {
        this.onClickRetryListener = onClickRetryListener;
    }

    public interface OnItemClickListener {
        void onItemClick(TopInfo topInfo);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
