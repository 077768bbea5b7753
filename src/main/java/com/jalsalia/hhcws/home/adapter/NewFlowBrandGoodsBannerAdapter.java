/*
 * Fills a banner with pages of goods, each page a three-column grid built from the page's goods
 * list when it is bound. mGoodsList and the superclass list are kept as the same list by the
 * constructor and setData, so positions agree. A tap on a goods cell opens product detail with the
 * flow ad id and records a click of type 2.
 */
package com.jalsalia.hhcws.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointUtils;
import com.jalsalia.hhcws.home.model.NewFlowBrandGoodsBanner;
import com.jalsalia.hhcws.home.widget.GridItemDecoration;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class NewFlowBrandGoodsBannerAdapter extends BannerAdapter<NewFlowBrandGoodsBanner, NewFlowBrandGoodsBannerAdapter.BannerViewHolder> {

    /**
     * Same list the superclass holds; setData replaces both together.
     */
    private List<NewFlowBrandGoodsBanner> mGoodsList;
    private final Context mContext;
    private final String mFlowAdId;
    public NewFlowBrandGoodsBannerAdapter(Context context, List<NewFlowBrandGoodsBanner> data, String flowAdId) {
        super(data);
        mContext = context;
        mGoodsList = data;
        mFlowAdId = flowAdId;
    }

    /**
     * Replaces the list that onBindView reads by position, and the superclass list that the page
     * count and positions follow.
     */
    public void setData(List<NewFlowBrandGoodsBanner> newData) {
        mGoodsList = newData;
        setDatas(newData);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_recyclerview, parent, false);
        // The banner's pager takes only pages that fill it; the layout's root wraps its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, NewFlowBrandGoodsBanner data, int position, int size) {
        // Reads by position from mGoodsList instead of the data argument; both come from the same
        // list while setData is the only way to change it.
        final NewFlowBrandGoodsBanner realData = mGoodsList.get(position);
        RecyclerView contentList = holder.recyclerView;
        // A new adapter, layout manager and decoration are made on every bind, so a recycled page
        // loses its old grid setup.
        final NewFlowBrandBoomGoodsAdapter adapter = new NewFlowBrandBoomGoodsAdapter(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        GridItemDecoration decoration = new GridItemDecoration.Builder(mContext)
                .setHorizontalSpan(R.dimen.product_list_space)
                .setVerticalSpan(R.dimen.product_list_space)
                .setColorResource(R.color.transparent)
                .setStartIndex(0)
                .setShowLastLine(true)
                .build();
        contentList.setLayoutManager(layoutManager);
        //避免重复添加item decoration
        if (contentList.getItemDecorationCount() > 0) {
            contentList.removeItemDecorationAt(0);
        }
        contentList.addItemDecoration(decoration);
        contentList.setAdapter(adapter);
        adapter.updateData(realData.goodsList);
        adapter.setOnItemClickListener((parent, view, position1, id) -> {
            // Ignores a position past the end of the current goods list, so the get below cannot
            // go out of range.
            if (position1 >= adapter.getItemCount()) {
                return;
            }
            GoodsBean data1 = adapter.getDataSource().get(position1);
            ProductDetailActivity.startMe(mContext, data1.getGoodId(), mFlowAdId);
            // Type 2 marks a goods tap; the coupon button records type 1.
            BuryPointUtils.newBrandFlowClick(mFlowAdId, 2);
        });

    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
        }
    }
}
