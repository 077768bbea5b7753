/*
 * Shows ranking boards side by side in a horizontally scrolling list, one page per enabled
 * V2GoodHotwordRankingModel, and each page hosts a vertical SearchRankingListView that renders
 * that board's entries. refreshList keeps every supplied board in rankList but passes only boards
 * whose isEnableType() is true to the adapter, while isEmpty answers from rankList. The item click
 * listener is copied into each inner list when a page is bound, so setOnItemClickListener should
 * be called before refreshList for bound pages to receive it.
 */
package com.jalsalia.hhcws.productlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.productlist.model.V2GoodHotwordRankingModel;
import com.jalsalia.hhcws.widget.list.IQuickItemProvider;
import com.jalsalia.hhcws.widget.list.QuickMultiAdapter;
import com.jalsalia.hhcws.widget.list.QuickMultiViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平横向可以滚动的排行榜
 */
public class SearchRankingHorizontalListView extends RecyclerView {

    QuickMultiAdapter adapter;

    /**
     * Holds every board from the last refreshList call, including disabled ones; isEmpty reads
     * this rather than the adapter contents.
     */
    List<V2GoodHotwordRankingModel> rankList = new ArrayList<>();
    private SearchRankingListView.OnItemClickListener onItemClickListener;

    class SearchRankingHorizontalViewHolder extends QuickMultiViewHolder<V2GoodHotwordRankingModel> {

        View itemRoot;
        ImageView imgSlice;
        SearchRankingListView rankingListView;

        public SearchRankingHorizontalViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_search_ranking_view, parent, false));
            this.findView(itemView);
        }

        private void findView(View root) {
            itemRoot = root.findViewById(R.id.search_ranking_list_root);
            imgSlice = (ImageView) root.findViewById(R.id.search_ranking_list_slices);
            rankingListView = (SearchRankingListView) root.findViewById(R.id.search_ranking_list_view);
        }

        @Override
        public void setValue(V2GoodHotwordRankingModel model, int position) {
            // topType picks the header slice: 0 and 1 get their own artwork, and any other value
            // gets the transparent shape so no header picture shows.
            if(model.topType == 0) {//单品榜
                imgSlice.setImageResource(R.mipmap.search_ranking_slices);
            } else if(model.topType == 1) {//发现榜
                imgSlice.setImageResource(R.mipmap.search_ranking_find);
            } else {//其它榜
                imgSlice.setImageResource(R.drawable.bg_shape_alpha_0);
            }

            // The inner list also needs topType, because it uses it to decide whether the first
            // two entries are merged into one row.
            rankingListView.refreshList(model.topList, model.topType);
            rankingListView.setOnItemClickListener(onItemClickListener);
        }
    }

    class SearchRankingHorizontalProvider extends IQuickItemProvider {
        @Override
        public QuickMultiViewHolder createViewHolder(ViewGroup parent) {
            return new SearchRankingHorizontalViewHolder(parent);
        }
    }

    public SearchRankingHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new QuickMultiAdapter();
        adapter.registerProvider(V2GoodHotwordRankingModel.class, new SearchRankingHorizontalProvider());
        setAdapter(adapter);
    }

    public void refreshList(List<V2GoodHotwordRankingModel> list) {
        // Both the adapter and rankList are cleared first, so a null list leaves the view with no
        // pages and makes isEmpty return true.
        adapter.clear();
        rankList.clear();
        List<V2GoodHotwordRankingModel> enableList = new ArrayList<>();
        if(list != null) {
            rankList.addAll(list);

            if(list.size() != 0){
                for(V2GoodHotwordRankingModel m : list){
                    if(m.isEnableType()){
                        enableList.add(m);
                    }
                }
            }
        }
        adapter.addAll(enableList);
    }

    /**
    * @description 判断当前列表是否为空
    */
    public boolean isEmpty(){

        boolean isEmpty = true;

        if(rankList == null || rankList.size() == 0){
            return isEmpty;
        }

        // The list counts as non-empty only when at least one board is enabled and carries a
        // non-null topList. For example, one disabled board plus one enabled board whose topList
        // is null still yields true.
        for(V2GoodHotwordRankingModel m : rankList){
            if(m.isEnableType() && m.topList != null){
                isEmpty = false;
            }
        }

        return isEmpty;
    }

    public void setOnItemClickListener(SearchRankingListView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
