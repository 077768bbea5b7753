/*
 * Shows a vertical RecyclerView of brands, with each BrandItem wrapped in a BaseAdapterModel for
 * NewFlowBrandBrandGoodsAdapter, plus an optional "more" view with a click callback. The adapter
 * is built once over mDataSources, and setData clears and refills that same list and then calls
 * notifyDataSetChanged. The id from setFlowAdId reaches the adapter only on the next setData call,
 * so it has to be set first.
 */
package com.jalsalia.hhcws.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.ui.recyclerview.BaseAdapterModel;
import com.synerel.sdk.ui.recyclerview.SpaceItemDecoration;
import com.jalsalia.hhcws.R;
import com.jalsalia.hhcws.home.adapter.NewFlowBrandBrandGoodsAdapter;
import com.jalsalia.hhcws.home.model.BrandItem;

import java.util.ArrayList;
import java.util.List;

public class NewFlowBrandBrandView extends RelativeLayout {

    private RecyclerView mProductRecyclerView;
    private List<BaseAdapterModel> mDataSources = new ArrayList<>();
    private String mFlowAdId;
    private NewFlowBrandBrandGoodsAdapter mProductAdapter;

    public NewFlowBrandBrandView(Context context) {
        this(context, null);
    }

    public NewFlowBrandBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFlowAdId(String flowAdId) {
        this.mFlowAdId = flowAdId;
    }

    public NewFlowBrandBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_newflowbrand_brand, this);
        mProductAdapter = new NewFlowBrandBrandGoodsAdapter(getContext(), mDataSources);
        mProductRecyclerView = (RecyclerView) findViewById(R.id.product_brand_recyclerview);

        // Item spacing comes from a SpaceItemDecoration built with dip2px(10). It is added only
        // once, here, so repeated setData calls do not stack extra spacing.
        SpaceItemDecoration decoration = new SpaceItemDecoration(AndroidUtils.dip2px(getContext(), 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductRecyclerView.setLayoutManager(layoutManager);
        mProductRecyclerView.addItemDecoration(decoration);
        mProductRecyclerView.setAdapter(mProductAdapter);
    }

    /**
     * Replaces all rows: the list is cleared, each brand is wrapped in order, the current
     * mFlowAdId is handed to the adapter, and the whole list is redrawn.
     */
    public void setData(List<BrandItem> brands){
        mDataSources.clear();
        for (BrandItem brandItem : brands) {
            BaseAdapterModel adapterModel = new BaseAdapterModel();
            adapterModel.setData(brandItem);
            mDataSources.add(adapterModel);
        }
        mProductAdapter.setAdId(mFlowAdId);
        mProductAdapter.notifyDataSetChanged();
    }

    /**
     * A listener is registered on every call, even when the view is hidden, and each call replaces
     * the previous one. A null listener makes clicks do nothing.
     */
    public void showMoreView(boolean isShow, OnMoreClickListener listener) {
        View viewMore = findViewById(R.id.view_more);
        if (isShow) {
            viewMore.setVisibility(VISIBLE);
        } else {
            viewMore.setVisibility(GONE);
        }

        viewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public interface OnMoreClickListener {
        void onClick();
    }
}
