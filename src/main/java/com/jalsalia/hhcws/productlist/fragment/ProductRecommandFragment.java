/*
 * Shows a fixed list of goods in a three-column grid and opens the product detail screen when one
 * is tapped. The goods arrive in the arguments as a parcelable list. initView creates the adapter
 * and grid, initData fills the adapter from the arguments once, and initListener handles taps,
 * each of which also sends two tracking events. Nothing is fetched here, so the content only
 * changes when a new instance is created.
 */
package com.jalsalia.hhcws.productlist.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.BaseFragment;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.bury.BuryPointManager;
import com.jalsalia.hhcws.home.widget.GridItemDecoration;
import com.jalsalia.hhcws.productlist.activity.ProductDetailActivity;
import com.jalsalia.hhcws.productlist.adapter.NearbyRecommendProductListAdapter;
import com.jalsalia.hhcws.productlist.model.GoodsBean;
import com.jalsalia.hhcws.statisticsv2.CpEventV2;
import com.jalsalia.hhcws.statisticsv2.StatisticsV2;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductRecommandFragment extends BaseFragment {
    private static final String EXTRA_GOODLIST = "extra_goodlist";

    private NearbyRecommendProductListAdapter mProductAdapter;

    public static ProductRecommandFragment newInstance(ArrayList<GoodsBean> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_GOODLIST, list);
        ProductRecommandFragment recommandFragment = new ProductRecommandFragment();
        recommandFragment.setArguments(bundle);
        return recommandFragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        if (getActivity() == null) {
            return;
        }
        mProductAdapter = new NearbyRecommendProductListAdapter(getActivity());

        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        GridItemDecoration gridItemDecoration =
                new GridItemDecoration.Builder(getActivity())
                        .setHorizontalSpan(R.dimen.product_list_space)
                        .setVerticalSpan(R.dimen.product_list_space)
                        .setColorResource(R.color.white)
                        .setStartIndex(0)
                        .setShowLastLine(true)
                        .build();
        recycleView.setLayoutManager(gridLayoutManager);
        // A decoration already at index 0 is removed before the grid one is added, so running
        // setup again on the same list does not stack spacing.
        if(recycleView.getItemDecorationCount() > 0) {
            recycleView.removeItemDecorationAt(0);
        }
        recycleView.addItemDecoration(gridItemDecoration);
        recycleView.setAdapter(mProductAdapter);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        if (getArguments() == null) {
            return;
        }
        ArrayList<GoodsBean> goodsList = getArguments().getParcelableArrayList(EXTRA_GOODLIST);

        // An absent or empty list skips updateData entirely.
        if (goodsList != null && !goodsList.isEmpty()) {
            mProductAdapter.updateData(goodsList);
        }
    }

    @Override
    protected void initListener() {
        mProductAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Positions past the adapter's count are ignored. The item is read back from the
            // adapter's own data source, not from the arguments.
            if (position < mProductAdapter.getItemCount()) {
                GoodsBean goodsBean = mProductAdapter.getDataSource().get(position);

                // Goods with a non-empty ad id open the detail screen with it; otherwise the
                // variant taking only the goods id is used.
                if (!TextUtils.isEmpty(goodsBean.getAdId())) {
                    ProductDetailActivity.startMe(getActivity(), goodsBean.getGoodId(), goodsBean.getAdId());
                } else {
                    ProductDetailActivity.startMe(getActivity(), goodsBean.getGoodId());
                }

                // The adId key is still put when the ad id is empty or null.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("adId", goodsBean.getAdId());
                hashMap.put("goodsId", goodsBean.getGoodId());
                BuryPointManager.getInstance().submit("wdg_similar_recommend", hashMap);

                StatisticsV2.getInstance().uploadCpEventV2(getContext(), CpEventV2.goodsDetail_recommend_goods);
            }
        });
    }
}
